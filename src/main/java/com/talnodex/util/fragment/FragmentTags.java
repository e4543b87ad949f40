package com.talnodex.util.fragment;

import com.talnodex.util.FragmentTagUtils;

/**
 * The pager page tags under the name some pages use; the work is done by
 * {@link FragmentTagUtils}.
 */
public class FragmentTags extends FragmentTagUtils {
}
