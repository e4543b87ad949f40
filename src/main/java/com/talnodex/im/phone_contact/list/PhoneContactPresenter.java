/*
 * Loads contacts off the main thread and hands them to the view. The helper reads the raw contacts
 * on the io scheduler; they are prepared and sorted by index on the computation scheduler; the
 * result is delivered on the main thread. The loading indicator is hidden on both success and
 * error.
 */
package com.talnodex.im.phone_contact.list;

import android.content.Context;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

class PhoneContactPresenter extends MvpPresenter<PhoneContactContract.ContactListView> {

    PhoneContactHelper model;
    Context context;

    PhoneContactPresenter(Context context) {
        this.context = context;
        this.model = new PhoneContactHelper();
    }

    public void loadContacts() {
        // Called synchronously, so a view must be attached before loadContacts runs.
        getView().showLoading();

        Observable.create(new ObservableOnSubscribe<List<InviteContact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InviteContact>> emitter) throws Exception {
                // Emits one list and completes; an exception thrown while reading goes to the
                // error consumer below.
                List<InviteContact> data = model.loadContacts(context);
                emitter.onNext(data);
                emitter.onComplete();
            }
        })
           .subscribeOn(io.reactivex.schedulers.Schedulers.io())
           .observeOn(io.reactivex.schedulers.Schedulers.computation())
           .map(new Function<List<InviteContact>, List<InviteContact>>() {
               @Override
               public List<InviteContact> apply(List<InviteContact> inviteContacts) throws Exception {
                   List<InviteContact> contactList = model.prepareContacts(inviteContacts);
                   // Sorting by index keeps each first character's contacts together, which the
                   // adapter's headers and letter search depend on.
                   return model.sortByIndex(contactList);
               }
           })
           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
           .subscribe(new Consumer<List<InviteContact>>() {
               @Override
               public void accept(List<InviteContact> sortContacts) throws Exception {
                   getView().hideLoading();
                   getView().showContacts(sortContacts);
               }
           }, new Consumer<Throwable>() {
               @Override
               public void accept(Throwable throwable) throws Exception {
                   // On error, only the indicator is hidden; the view keeps whatever list it
                   // already showed and gets no error message.
                   getView().hideLoading();
               }
           });
    }
}
