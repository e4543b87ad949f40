/*
 * Fetches the contact detail from CustomerRepository on the background executor and posts each
 * result to the main thread through mainHandler before touching the view. A successful load keeps
 * the detail in contact, which the click handlers, delete and schedule creation read, and each of
 * them does nothing while it is still null. start shows the loading indicator before the first
 * load, while refresh reloads quietly and reports the result as an update rather than a first
 * load. Deleting also runs in the background and, once it succeeds, posts an event on the default
 * EventBus and closes the screen.
 */
package com.talnodex.customer.contact.detail;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.visit.util.VisitPermissions;

import de.greenrobot.event.EventBus;

/**
 * Loads the contact of the detail screen and answers its actions. The contact's card picture is
 * the contact phone field, as on the edit form.
 */
public class CustomerContactPresenterImpl implements CustomerContactDetailContract.Presenter {

    private final String contactId;
    private final CustomerContactDetailContract.View2 view;
    private final CustomerRepository repository;
    /**
     * Bound to the main looper, so repository callbacks from any thread reach the view on the UI
     * thread.
     */
    private final Handler mainHandler;
    /**
     * Null until the first successful load; a later load that returns nothing keeps the previous
     * contact.
     */
    private CustomerContactDetail contact;

    public CustomerContactPresenterImpl(String contactId, CustomerContactDetailContract.View2 view) {
        this.contactId = contactId;
        this.view = view;
        this.repository = new CustomerRepository();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start() {
        view.showLoading();
        load(false);
    }

    @Override
    public void refresh() {
        load(true);
    }

    /**
     * updated picks the view callback that follows: false gives onContactLoaded, true gives
     * onContactUpdated, and both come after the fields are shown.
     */
    private void load(final boolean updated) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchContactDetail(contactId, new DataCallback<CustomerContactDetail>() {
                    @Override
                    public void onSuccess(final CustomerContactDetail detail) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // hideLoading is called on refresh too, though refresh never
                                // showed the indicator.
                                view.hideLoading();
                                if (detail == null) {
                                    view.showToast(StringResolver.getString(R.string.wufahuoqulianxirenxinxi));
                                    return;
                                }
                                contact = detail;
                                showContact(detail);
                                if (updated) {
                                    view.onContactUpdated(detail);
                                } else {
                                    view.onContactLoaded(detail);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                // An empty failure message is replaced by a stock network error
                                // text.
                                view.showToast(TextUtils.isEmpty(message)
                                        ? StringResolver.getString(R.string.wangluolianjieshibai) : message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showContact(CustomerContactDetail detail) {
        view.showContactName(detail.getContactName());
        view.showCustomerName(detail.getCustomerName());
        String card = detail.getContactCardUrl();
        // An empty or null card address hides the card area.
        if (TextUtils.isEmpty(card)) {
            view.hideBusinessCard();
        } else {
            view.showBusinessCard(card);
        }
        AuthorityManager authority = AuthorityManager.getInstance();
        // The more menu appears when the user may update or delete contacts; either right alone is
        // enough.
        view.setMoreVisible(authority.hasAuthority("F_CONTACT", "UPDATE") || authority.hasAuthority("F_CONTACT", "DELETE"));
        view.setBottomBarVisible(VisitPermissions.hasVisitPermission());
        ContactJson contactJson = detail.getContactJson();
        FixedColumn fixedColumn = contactJson == null ? null : contactJson.getFixedColumn();
        // U8 mode is on when the fixed column reports a verified name or a verified phone; a
        // missing contact JSON or fixed column leaves it off.
        view.setU8Mode(fixedColumn != null && (fixedColumn.isNameVerified() || fixedColumn.isTelephoneVerified()));
    }

    @Override
    public void onBusinessCardClick() {
        // Checks the address on the kept contact again, so a tap before loading, or on a contact
        // without a card, does nothing.
        if (contact != null && !TextUtils.isEmpty(contact.getContactCardUrl())) {
            view.openImage(contact.getContactCardUrl());
        }
    }

    @Override
    public void onEditClick() {
        if (contact != null) {
            // Passes the id the presenter was built with, along with the kept contact's customer
            // code and name.
            view.openEditContact(contactId, contact.getCustomerCode(), contact.getCustomerName());
        }
    }

    @Override
    public void onDeleteConfirmed() {
        if (contact == null) {
            return;
        }
        // The indicator is shown at once on the main thread, while the request itself runs on the
        // executor.
        view.showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The delete call of the data source (it posts to the contact delete URL).
                repository.deleteContact(contactId, contact.getTemplateId(), contact.toJsonString(),
                        contact.getCustomerCode(), new OperationCallback() {
                            @Override
                            public void onSuccess() {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideLoading();
                                        // Posted before close, so the event is sent while the
                                        // screen is still open.
                                        EventBus.getDefault().post(new EventBusObject(1027));
                                        view.close();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideLoading();
                                        // The failure message is shown as received, with no
                                        // fallback text as there is in loading.
                                        view.showToast(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void createSchedule() {
        if (contact != null) {
            // The add menu gets the whole kept contact.
            view.showAddMenu(contact);
        }
    }

    @Override
    public CustomerContactDetail getContact() {
        // Null before the first successful load.
        return contact;
    }
}
