/*
 * Loads a customer's contacts for a selection screen, groups them, marks the ones already selected
 * and sorts them for display. It can also filter them by keyword and save the chosen ones to a
 * project. loadCustomer starts two independent loads: the customer detail into a field, and the
 * contact list through showContacts. The grouped list in contacts is the shared state.
 * showContacts rebuilds it, and filterContacts reads it without changing it, so filtering shows
 * nothing until a load has finished. The view supplies the selected ids and receives every list
 * the presenter produces.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.db.entity.ContactCard;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customer.net.entity.CustomerContactDataList;
import com.talnodex.deprecated._customer.view.ChooseCustomerContactView;
import com.talnodex.hqcrm.project.repo.ProjectCustomerContactRepo;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.collection.grouping.ContactGrouper;
import com.talnodex.util.collection.grouping.GroupConverter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerContactPresenter {

    private final ChooseCustomerContactView view;
    private final ProjectCustomerContactRepo projectRepo;
    /**
     * Holds the full grouped and sorted list from the last load. The field is final, so it is
     * cleared and refilled in place rather than replaced.
     */
    private final List<CustomerContactGroup> contacts;

    /**
     * Used both to fetch the customer detail and to save selected contacts.
     */
    private ProjectDetailRepo contactRepo=new ProjectDetailRepo();

    public CustomerContactPresenter(ChooseCustomerContactView view) {
        this.view = view;
        this.projectRepo = new ProjectCustomerContactRepo();
        this.contacts = new ArrayList<>();
    }

    public void back() {
        this.view.back();
    }

    public void submitResult() {
        this.view.submitResult();
    }

    /**
     * Stays null until loadCustomer's detail request succeeds. Its errors are swallowed, so after
     * a failure it remains null or keeps the previous value.
     */
    private ProjectDetail customer;
    public void loadCustomer(final String customerId){
        Single.create(new SingleOnSubscribe<ProjectDetail>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<ProjectDetail> e) throws Exception {
                e.onSuccess(contactRepo.getProject(customerId));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProjectDetail>() {
                    @Override
                    public void accept(@NonNull ProjectDetail detail) throws Exception {
                        customer=detail;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

        // Nothing orders this request against the detail request above. A failure here is ignored,
        // so the view keeps its current list.
        projectRepo.loadCustomerContacts(customerId, new HttpCallback<CustomerContactDataList>() {

            @Override
            public void onSuccess(int errCode, CustomerContactDataList obj) {
                List<ContactCard> contactCards = obj.getData();
                showContacts(contactCards);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Sends the selection on an io thread in one of two shapes. Exactly one item is saved as a
     * single object through saveFieldObject. Any other count, including zero, is saved as an array
     * through saveContactsArray. For example, two items give an array of two objects, each with
     * customerContactId and name, and an empty list gives an empty array.
     */
    public void saveContacts(final String projectId,final String customerId,final List<ProjectDetail.ContactItem> selected,final Runnable runnable){
        RxHelper.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                if(selected.size()==1){
                    JSONObject singleContact=new JSONObject();
                    ProjectDetail.ContactItem item=selected.get(0);
                    try{
                        singleContact.put("customerContactId",item.getCustomerContactId());
                        singleContact.put("name",item.getName());
                        contactRepo.saveFieldObject(projectId,customerId,singleContact);
                        e.onNext(true);
                        e.onComplete();
                    }catch (Exception ex){
                        e.onError(ex);
                    }
                }else{
                    try{
                        JSONArray jsonArray = new JSONArray();
                        for(ProjectDetail.ContactItem item : selected){
                            JSONObject obj=new JSONObject();
                            obj.put("customerContactId",item.getCustomerContactId());
                            obj.put("name",item.getName());
                            jsonArray.put(obj);
                        }
                        contactRepo.saveContactsArray(projectId,customerId,jsonArray);
                        e.onNext(true);
                        e.onComplete();
                    }catch (Exception ex){
                        e.onError(ex);
                    }
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The callback is optional and runs on the main thread only after a successful
                // save. On failure a toast shows the error message instead.
                if(runnable!=null){
                    runnable.run();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                ToastUtils.show(SOSApplication.getAppContext(), throwable.getMessage());
            }
        });
    }

    /**
     * Runs on each successful contact load. It replaces the grouped list, marks preselected items,
     * sorts groups and items, then hands the list to the view.
     */
    private void showContacts(List<ContactCard> customerList) {
        this.contacts.clear();
        ContactGrouper.group(customerList, this.contacts,
                new GroupConverter<ChooseCustomerContactGroup, CustomerContactItem, CustomerContactGroup>() {
                    @Override
                    public CustomerContactGroup convert(ChooseCustomerContactGroup group) {
                        return new CustomerContactGroup(group, new ArrayList<CustomerContactItem>());
                    }
                });

        // pre-select the contacts whose id appears in the selected ids
        String selectedIds = this.view.getSelectedIds();
        // the ids are split on commas and an item is selected only when its id equals one part.
        if (!TextUtils.isEmpty(selectedIds) && !this.contacts.isEmpty()) {
            for (CustomerContactGroup group : contacts) {
                for (CustomerContactItem item : group.getItems()) {
                    if (containsId(selectedIds, item.getId())) {
                        item.setSelected(true);
                    }
                }
            }
        }

        // Groups sort with null entries first, then groups whose inner group is null, then groups
        // with a null tag, and the rest by plain String.compareTo on the tag. For example, tags
        // null, "B" and "A" come out as null, "A", "B".
        ContactGrouper.sort(this.contacts, new Comparator<CustomerContactGroup>() {
            @Override
            public int compare(CustomerContactGroup o1, CustomerContactGroup o2) {
                if (o1 == null) {
                    return (o2 == null) ? 0 : -1;
                } else if (o2 == null) {
                    return 1;
                } else {
                    ChooseCustomerContactGroup group1 = o1.getGroup();
                    ChooseCustomerContactGroup group2 = o2.getGroup();
                    if (group1 == null) {
                        return (group2 == null) ? 0 : -1;
                    } else if (group2 == null) {
                        return 1;
                    } else {
                        String tag1 = group1.getGroupTag();
                        String tag2 = group2.getGroupTag();
                        if (tag1 == null) {
                            return (tag2 == null) ? 0 : -1;
                        } else {
                            return (tag2 == null) ? 1 : tag1.compareTo(tag2);
                        }
                    }
                }
            }
        }, new Comparator<CustomerContactItem>() {
            // Items within a group sort the same way by pinyin name. Null items and null pinyin
            // come first, and the rest use case-sensitive compareTo.
            @Override
            public int compare(CustomerContactItem o1, CustomerContactItem o2) {
                if (o1 == null) {
                    return (o2 == null) ? 0 : -1;
                } else if (o2 == null) {
                    return 1;
                } else {
                    String pinyin1 = o1.getContactNamePinyin();
                    String pinyin2 = o2.getContactNamePinyin();
                    if (pinyin1 == null) {
                        return (pinyin2 == null) ? 0 : -1;
                    } else {
                        return (pinyin2 == null) ? 1 : pinyin1.compareTo(pinyin2);
                    }
                }
            }
        });

        // The view gets the presenter's own list object, not a copy.
        this.view.onContactsLoaded(this.contacts);
    }

    /**
     * An empty or null keyword shows the full list again. Otherwise each group is rebuilt holding
     * only its matching items, and groups left with no match are dropped. The item objects are
     * shared with the full list, so selection flags set on filtered items also show in the full
     * list.
     */
    public void filterContacts(String keyword) {
        List<CustomerContactGroup> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            this.view.onContactsLoaded(this.contacts);
        } else {
            // Only the keyword is lowercased here. How case is handled in names and phone numbers
            // depends on StringUtils2.matches.
            keyword = keyword.toLowerCase();
            for (CustomerContactGroup group : this.contacts) {
                if (group != null) {
                    List<CustomerContactItem> items = group.getItems();
                    if (items != null) {
                        List<CustomerContactItem> list = new ArrayList<>();
                        for (CustomerContactItem item : items) {
                            if (item != null && this.matchesKeyword(item, keyword)) {
                                list.add(item);
                            }
                        }
                        if (list.size() != 0) {
                            filtered.add(new CustomerContactGroup(group.getGroup(), list));
                        }
                    }
                }
            }
            this.view.onContactsLoaded(filtered);
        }
    }

    private boolean matchesKeyword(CustomerContactItem item, String keyword) {
        // An item matches when either its contact name or its phone number matches the keyword.
        return item != null && (StringUtils2.matches(item.getContactName(), keyword)
                || StringUtils2.matches(item.getPhoneNumber(), keyword));

    }

    private static boolean containsId(String ids, String id) {
        // Parts are trimmed before the exact comparison. For example, ids "a1, b2" and id "b2"
        // split into "a1" and " b2", and the trim makes the second one match. A null id never
        // matches.
        for (String part : ids.split(",")) {
            if (part.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only forwards to the view. The grouped list here is not changed.
     */
    public void removeContact(CustomerContactItem item) {
        this.view.onContactRemoved(item);
    }

    /**
     * May be null if called before the detail load has succeeded.
     */
    public ProjectDetail getCustomer() {
        return customer;
    }
}
