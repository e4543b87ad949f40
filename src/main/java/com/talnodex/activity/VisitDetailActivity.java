package com.talnodex.activity;

import com.talnodex.visit.activity.VisitDetailActivityNew;

/**
 * The visit detail screen under the name the project module's injection list gives it; the
 * screen itself is {@link VisitDetailActivityNew}.
 */
public class VisitDetailActivity extends VisitDetailActivityNew {
}
