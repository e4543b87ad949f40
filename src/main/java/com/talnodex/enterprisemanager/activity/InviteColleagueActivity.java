package com.talnodex.enterprisemanager.activity;

import com.talnodex.im.phone_contact.invite.PhoneContactImportActivity;

/** Inviting colleagues into the company: the phone contacts screen that invites them. */
public class InviteColleagueActivity extends PhoneContactImportActivity {
}
