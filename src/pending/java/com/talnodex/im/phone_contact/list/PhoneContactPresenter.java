package com.talnodex.im.phone_contact.list;

import android.content.Context;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactHelper;

import io.reactivex.d.e_2;
import io.reactivex.d.f_2;
import io.reactivex.l;
import io.reactivex.m;
import io.reactivex.n;

import java.util.List;

/**
 * Loads the phone's contacts, prepares and sorts them, and hands the result to the attached view.
 */
class PhoneContactPresenter extends MvpPresenter<PhoneContactContract.ContactListView> {

    PhoneContactHelper model;
    Context context;

    PhoneContactPresenter(Context context) {
        this.context = context;
        this.model = new PhoneContactHelper();
    }

    public void loadContacts() {
        getView().showLoading();

        l.a(new n<List<InviteContact>>() {
            @Override
            public void a(m<List<InviteContact>> emitter) throws Exception {
                List<InviteContact> data = model.loadContacts(context);
                // The whole contact list is emitted as a single item.
                emitter.a(data);
            }
        })
           .b(io.reactivex.g.a_2.b())
           .a(io.reactivex.g.a_2.a())
           .c(new f_2<List<InviteContact>, List<InviteContact>>() {
               @Override
               public List<InviteContact> a(List<InviteContact> inviteContacts) throws Exception {
                   // Preparation runs before sorting. The sorted order drives the adapter's letter
                   // headers and the side bar lookups.
                   List<InviteContact> contactList = model.prepareContacts(inviteContacts);
                   return model.sortByIndex(contactList);
               }
           })
           .a(io.reactivex.a.b.a_2.a())
           .b(new e_2<List<InviteContact>>() {
               @Override
               public void a(List<InviteContact> sortContacts) throws Exception {
                   getView().hideLoading();
                   getView().showContacts(sortContacts);
               }
           });
    }
}
