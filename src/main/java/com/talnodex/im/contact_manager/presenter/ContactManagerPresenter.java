/*
 * Attaches its view on construction and answers keyword searches by querying a ContactDataSource
 * and passing the result to that view. loadContacts returns at once; the query and the
 * showContacts call both run inside a task given to the executor from BackgroundExecutor.
 */
package com.talnodex.im.contact_manager.presenter;

import android.content.Context;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.im.contact_manager.ContactManagerContract;
import com.talnodex.im.model.ContactDataSource;
import com.talnodex.im.model.entity.ContactEntity;

import java.util.List;

public class ContactManagerPresenter extends MvpPresenter<ContactManagerContract.View2> implements ContactManagerContract.Presenter
{

    private final ContactDataSource model;


    public ContactManagerPresenter(ContactManagerContract.View2 view, Context context)
    {
        super();
        // Attached before the model is built, so getView() is already set when any later
        // loadContacts task runs.
        attach(view);
        model = new ContactDataSource(context);
    }


    @Override
    public void loadContacts(final String keyword)
    {
        BackgroundExecutor.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The keyword is passed through unchanged, including null or empty values.
                List<ContactEntity> list = model.queryContacts(keyword);
                getView().showContacts(list);
            }
        });
    }
}
