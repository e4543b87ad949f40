/*
 * Drives the lead detail screen. It fetches a lead off the main thread, binds it to the view, and
 * works out from the follower list, pool and authority checks which actions and menu items are
 * shown. Each follower-changing action sets actionType and finishOnDone, then goes through
 * dispatchFollowUp, saveFollowUp or saveAction. On success these post a ClueChangedEvent and
 * either finish or reload; otherwise they show limit or conflict dialogs. An RxBus listener only
 * marks reloadPending, and onResume2 does the reload. Methods that read clue without a null check
 * need a successful load first.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.fromcrm.ui.ExceedLimitDlgFragment;
import com.talnodex.customer.page.detail.MenuFragment;
import com.talnodex.customer.utils.ExceedLimitException;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.orgmenu.EmployeeRepository;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.clue.ClueContract;
import com.talnodex.hqcrm.clue.entity.ClueChangedEvent;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.ClueLimit;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.clue.entity.CustomColumn2;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.api.RemoteClueApi;
import com.talnodex.hqcrm.clue.permission.ClueAuthority;
import com.talnodex.hqcrm.clue.ui.ClueDetailActivity;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.publicsea.entity.EmployeeCodeList;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringListUtils;
import com.talnodex.util.rx.ErrorHandlers;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both the detail contract and the keyword search of SearchBasePresenter, which search()
 * routes into the pool lookup used for moving the lead.
 */
public class ClueDetailPresenter extends SearchBasePresenter implements ClueContract.ClueDisplayView {

	/**
	 * Used only for the blocking fetchClueDetail call, which loadClue and reloadClue wrap in a
	 * Single and run on the io scheduler.
	 */
	private final RemoteClueApi clueModel;
	/**
	 * Source of the pool, claim, transfer, delete and follower-save calls; every call site
	 * subscribes on io and observes on the Android main thread.
	 */
	private final ClueManager repository = CrmFactory.getClueManager();
	private EmployeeRepository employeeRepository = EmployeeManager.getEmployeeRepository();
	/**
	 * Read once at construction. bindClue compares it with follower codes, and follow and unfollow
	 * send it as the added or removed code.
	 */
	private String empCode = UserInfo.getUserInfo().getEmpCode();
	/**
	 * Null until the first fetch succeeds; replaced by each bindClue and by updateMembers with the
	 * view's copy.
	 */
	private ClueDetail clue;

	/**
	 * 是否是当前线索的跟进人
	 */
	private boolean isFollower;

	/**
	 * 是否在线索池中且不是管理者
	 */
	private boolean isInPool;

	/**
	 * 是否有编辑权限
	 */
	private boolean canEdit;
	/**
	 * Follower codes that are not among the pool's employees, rebuilt by showAssignPicker and
	 * appended by applyMenuSelection so an assignment keeps them.
	 */
	private LinkedList<String> sharedMemberCodes;
	/**
	 * 1 follow, 2 unfollow, 3 member edit, 4 assign, 5 reclaim; it picks the success toast and the
	 * saveAction exceed branch. claimPool does not set it, so the value from the action that led
	 * there is kept.
	 */
	private int actionType;
	/**
	 * Null until showAssignPicker builds it; showLimitDialog reuses it to reopen the picker with a
	 * trimmed preselection.
	 */
	private Bundle pickerBundle;
	private String clueId;
	private ClueContract.ClueDetailView detailView;
	/**
	 * After a save with no exceeded limits, true closes the screen and false reloads the lead.
	 */
	private boolean finishOnDone;

	/**
	 * Set by any Holder event on RxBus and cleared only when reloadClue succeeds, so a failed
	 * reload is tried again on the next onResume2.
	 */
	private boolean reloadPending = false;

	/** The followers a lead of no pool gets once claimPool has put it in one (the follower who followed it, or none). */
	private String claimCodes = "";

	/**
	 * Attaches the view to the base presenter; nothing is fetched until loadClue is called.
	 */
	public ClueDetailPresenter(ClueContract.ClueDetailView view, String clueId) {
		this.detailView = view;
		attach(view);
		this.clueId = clueId;
		this.clueModel = new RemoteClueApi();
	}

    @Override
    public void loadClue() {
        // Each call adds another Holder subscription; every one of them only sets the same flag.
        listenForRefresh();
        // An exception thrown by fetchClueDetail inside subscribe reaches onError, which shows the
        // shared error toast.
        Single.create(new SingleOnSubscribe<ClueDetail>() {
            @Override
            public void subscribe(SingleEmitter<ClueDetail> emitter) throws Exception {
                emitter.onSuccess(clueModel.fetchClueDetail(clueId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ClueDetail>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                        detailView.showLoadingDialog();
                    }

                    // Dismisses loading and reports the load before the outer bindClue runs; the
                    // qualified call is needed because this inner method hides the outer one of
                    // the same name.
                    private void bindClue(ClueDetail clueDetail) {
                        detailView.dismissLoading();
                        detailView.onDetailLoaded();
                        ClueDetailPresenter.this.bindClue(clueDetail);
                    }

                    @Override
                    public void onSuccess(ClueDetail r) {
                        bindClue(r);
                    }

                    @Override
                    public void onError(Throwable e) {
                        detailView.dismissLoading();
						detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
                    }
                });
    }

    private void listenForRefresh() {
        addDisposable(RxBus.getInstance()
                .toObservable(Holder.class)
                .subscribe(new io.reactivex.functions.Consumer<Holder>() {
                    @Override
                    public void accept(Holder holder) throws Exception {
                        // Only marks the lead stale; the refetch waits for onResume2.
                        ClueDetailPresenter.this.reloadPending = true;
                    }
                }, ErrorHandlers.defaultHandler()));
    }

	private void bindClue(ClueDetail clue) {
		detailView.showName(clue.getName());
		detailView.showCompanyName(clue.getCompanyName());
		detailView.showDetail(clue);
		// Stored before the role checks below, because isFollowerOfAny and canOperate read clue
		// through getMemberCodes and isInPool().
		this.clue = clue;
		detailView.showDetailWithCode(clueId, clue);

		// Flags are reset on every bind so a reload after an unfollow or reassignment recomputes
		// them from the new follower list.
		isFollower = false;
		isInPool = false;
		canEdit = true;
		for (ClueDetail.ClueCodeName follow : clue.getFollowup()) {
			if (empCode.equals(follow.getCode())) {
				isFollower = true;
				break;
			}
		}
		// This field differs from isInPool(), which asks isOwnPoolClue. Example: pool id 12 with
		// isManager "0" sets it; pool id 0 never does, whatever isManager holds.
		if (clue.getCluePoolId() != 0 && "0".equals(clue.getIsManager())) {
			isInPool = true;
		}

		// Editable when the user follows the lead, passes canAccessEmployees over the follower
		// codes, or passes canOperate.
		canEdit = isFollower || isFollowerOfAny() || canOperate();
		// Status 1 gets a fixed layout whatever the user's role: editable with transfer and pool
		// visible, and follow, claim, menu and convert hidden.
		if(clue.getStatus() == 1){
			detailView.setEditable(true);
			detailView.setFollowVisible(false);
			detailView.setClaimVisible(false);
			detailView.setTransferVisible(true);
			detailView.setPoolVisible(true);
			detailView.setMenuVisible(false);
			detailView.setConvertToCustomerVisible(false);
		}else {
			// Also editable when isApplicable is "0", even without edit rights.
			detailView.setEditable(canEdit || "0".equals(clue.getIsApplicable()));
			detailView.setFollowVisible(isFollower || isFollowerOfAny());
			// Claim is offered only to a user who neither follows the lead nor passes the
			// follower-access check.
			detailView.setClaimVisible(! isFollower && ! isFollower && ! isFollowerOfAny());
			detailView.setConvertToCustomerVisible(ClueAuthority.canTransferCustomers(getMemberCodes()));
			detailView.setMenuVisible(isInPool || canEdit);
		}
	}

	/**
	 * True when the lead is an own-pool lead or the user holds update, transfer-to-customer or
	 * delete rights over the current followers.
	 */
	private boolean canOperate() {
		List<String> members = getMemberCodes();
		return isInPool()
				|| ClueAuthority.canUpdateClues(members)
				|| ClueAuthority.canTransferCustomers(members)
				|| ClueAuthority.canDeleteClues(members);
	}

	/**
	 * Null-guarded, so it returns false before the first load instead of throwing.
	 */
	public boolean isInPool() {
		return clue != null && clue.isOwnPoolClue();
	}

	private boolean isFollowerOfAny() {
		return ClueAuthority.canAccessEmployees(getMemberCodes());
	}

	@Override
	public void followUp() {
		// Adds the current user and removes nobody; if the lead has no followers and no pool,
		// dispatchFollowUp first routes through a pool claim.
		actionType = 1;
		dispatchFollowUp(empCode, "");
	}

	@Override
	public void onPause() {

	}

	@Override
	public void openFollowHistory() {
		detailView.openFollowHistory(clueId);
	}

	@Override
	public void showMenu() {
		// Ignored before the lead has loaded; an empty item list means the user has no menu
		// actions.
		if(clue != null){
			ArrayList<MenuFragment.MenuItem> menuItems = buildMenuItems();
			if(CollectionUtils.isEmpty(menuItems)){
				// 没有权限，显示提示
				detailView.showToast(StringResolver.getString(R.string.ninmeiyoucicaozuoquanxian));
			}else {
				detailView.showMenu(menuItems);
			}
		}
	}

	@Override
	public void showPoolChooser() {
		// An empty keyword; createPoolListHandler passes it on to moveToPool as the code.
		loadPools(createPoolListHandler(""));
	}

	@Override
	public void openDataPicker() {
		// Single selection, starting at root level 0 and going at most three levels deep.
		Bundle builder = DataPickerBuilder.create()
				.setRootLevel(0)
				.setMultiSelect(false)
				.setShowChildren(true)
				.setSearchable(false)
				.setMaxLevel(3)
				.build().toBundle();
		detailView.showDataPicker(builder);
	}

	@NonNull
	private ArrayList<MenuFragment.MenuItem> buildMenuItems() {
		ArrayList<MenuFragment.MenuItem> menuItems = new ArrayList<>();
		List<String> members = getMemberCodes();
		boolean inPool = isInPool();
		if (inPool) {
			menuItems.add(MenuFragment.newItem(R.string.fenpei_dlg,
					StringResolver.getColor(R.color.light_black),
					new MenuFragment.ClickAction() {
						@Override
						public void onClick() {
							assignPool();
						}
					}));
			if (!CollectionUtils.isEmpty(clue.getFollowup())) {
				// 有跟进人，显示收回选项，无跟进人无法收回
				menuItems.add(MenuFragment.newItem(
						R.string.shouhui_dlg,
						StringResolver.getColor(R.color.light_black),
						new MenuFragment.ClickAction() {
							@Override
							public void onClick() {
								reclaimClue();
							}
						}));
			}
			menuItems.add(MenuFragment.newItem(
					R.string.zhuanyi_dlg,
					StringResolver.getColor(R.color.light_black),
					new MenuFragment.ClickAction() {
						@Override
						public void onClick() {
							transferClue();
						}
					}));
		}

		if (ClueAuthority.canUpdateClues(members)) {
			menuItems.add(MenuFragment.newItem(
					R.string.bianji,
					StringResolver.getColor(R.color.light_black),
					new MenuFragment.ClickAction() {
						@Override
						public void onClick() {
							edit();
						}
					}));
		}

		if (isFollower) {
			menuItems.add(MenuFragment.newItem(
					R.string.buzaigenjin,
					StringResolver.getColor(R.color.light_black),
					new MenuFragment.ClickAction() {
						@Override
						public void onClick() {
							unfollow();
						}
					}));
		}

		// Delete is offered for any own-pool lead, not only to users with delete rights.
		if (inPool || ClueAuthority.canDeleteClues(members)) {
			menuItems.add(MenuFragment.newItem(
					R.string.delete,
					StringResolver.getColor(R.color.main_red),
					new MenuFragment.ClickAction() {
						@Override
						public void onClick() {
							confirmDelete();
						}
					}));
		}
		return menuItems;
	}

	private void transferClue() {
		loadCompanyPools(createTransferCallback());
	}

	/**
	 * Drops the lead's current pool from the followed pools, then shows an info dialog if none
	 * remain, or a picker. Picking a pool claims the lead into it, posts a refresh event and
	 * closes the screen.
	 */
	private io.reactivex.functions.Consumer<List<CluePool>> createTransferCallback() {
		return new io.reactivex.functions.Consumer<List<CluePool>>() {
			@Override
			public void accept(List<CluePool> cluePools) throws Exception {
				detailView.dismissLoading();
				for(CluePool pool : cluePools) {
					// Pool codes are strings, so the numeric pool id is compared in its decimal
					// form, e.g. id 7 matches code "7".
					if(pool.getCode().equals("" + clue.getCluePoolId())) {
						// Breaking right after the removal keeps the for-each loop from stepping
						// its iterator over the changed list, which would throw
						// ConcurrentModificationException.
						cluePools.remove(pool);
						break;
					}
				}
				if (CollectionUtils.isEmpty(cluePools)) {
					detailView.showConfirmDialog(StringResolver.getString(R.string.tishi),
							StringResolver.getString(R.string.nindeqiyemeiyouqitaxiansuochi),
							StringResolver.getString(R.string.queding),
							new LoadingDialog.DialogCallback() {
								@Override
								public void onConfirm() {

								}
							});
				} else {
					detailView.showPoolPickerWithTitle(StringResolver.getString(R.string.xuanzezhuanyixiansuochi), cluePools,
							new ClueDetailActivity.CluePoolCallback() {
								@Override
								public void onPoolPicked(CluePool pool) {
									repository.claimClue(clueId,
											pool.getCode()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
											.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
											.subscribe(new io.reactivex.functions.Action() {
												@Override
												public void run() throws Exception {
													postRefreshEvent();
													detailView.finish();
												}
											}, createErrorHandler());
								}
							});
				}
			}
		};
	}

	/**
	 * Sends an empty follower code string, which clears the followers; the screen stays open and
	 * reloads on success.
	 */
	private void reclaimClue() {
		finishOnDone = false;
		actionType = 5;
		saveFollowUp("");
	}

	private void confirmDelete() {
		detailView.showDeleteConfirm();
	}

	/**
	 * Called by the view once the user confirms the prompt from confirmDelete; on success it posts
	 * a refresh event and closes the screen.
	 */
	@Override
	public void deleteClue() {
		repository.deleteClue(clueId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.CompletableObserver() {
					@Override
					public void onSubscribe(io.reactivex.disposables.Disposable d) {
						detailView.showLoadingDialog();
					}

					@Override
					public void onComplete() {
						detailView.dismissLoading();
						postRefreshEvent();
						detailView.finish();
					}

					@Override
					public void onError(Throwable e) {
						detailView.dismissLoading();
						detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
					}
				});
	}

	/**
	 * Removes the user's own entry from the follower list, then dispatches with the user as the
	 * removed code; finishOnDone makes a successful save close the screen.
	 */
	private void unfollow() {
		finishOnDone = true;
		actionType = 2;
		List<ClueDetail.ClueCodeName> followers = clue.getFollowup();
		for (ClueDetail.ClueCodeName follower : followers) {
			if (empCode.equals(follower.getCode())) {
				// Breaking right after the removal keeps the for-each iterator from running over
				// the changed list.
				followers.remove(follower);
				break;
			}
		}
		dispatchFollowUp("", empCode);
	}

	/**
	 * This presenter listens only for Holder events, so its own ClueChangedEvent posts never set
	 * reloadPending here.
	 */
	private void postRefreshEvent() {
		RxBus.getInstance().post(new ClueChangedEvent());
	}

	/**
	 * Builds a local contact from the lead's name and phone. Custom columns are copied by type,
	 * title and content only when the lead has them; otherwise no contact JSON is set.
	 */
	@Override
	public void convertToCustomer() {
		final CustomerContactDetail contactDetail = CustomerContactDetail.createLocal();
		if(clue.getCustomColumn() != null) {
			ContactJson contactJson = new ContactJson();
			ArrayList<CustomColumn> customColumns = new ArrayList<>(clue.getCustomColumn().size());
			for(CustomColumn2 col : clue.getCustomColumn()) {
				customColumns.add(new CustomColumn(col.getType(), col.getTitle(), col.getContent()));
			}
			contactJson.setCustomColumn(customColumns);
			contactDetail.setContactJson(contactJson);
		}
		contactDetail.setContactName(clue.getName());
		contactDetail.setContactPhone(clue.getTelphone());
		detailView.openConvertToCustomer(clueId, clue.getCompanyName(), contactDetail);
	}

    private void assignPool() {
        // The numeric pool id goes to the employee lookup as a string, e.g. 12 becomes "12".
        showAssignPicker(String.valueOf(clue.getCluePoolId()));
    }

    private void edit() {
        detailView.openEditPage(clueId);
    }

    @Override
    public void close() {
        detailView.finish();
    }

	/**
	 * Fetches the employee codes of the given pool, builds a comma-joined name list, and opens a
	 * multi-select picker preloaded with the current followers.
	 */
	private void showAssignPicker(String poolId) {
		CrmFactory.getCustomerApi().getCustomerBase(poolId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new io.reactivex.functions.Function<EmployeeCodeList, String>() {
					@Override
					public String apply(EmployeeCodeList employeeCodeList) throws Exception {
						// A null or empty code list becomes an error, but createErrorHandler shows
						// its fixed error toast rather than this message.
						if (employeeCodeList == null) {
							throw new RuntimeException(StringResolver.getString(R.string.no_assign_emps));
						}
						List<String> employeeCodes = employeeCodeList.getEmployeeCodes();
						if (CollectionUtils.isEmpty(employeeCodes)) {
							throw new RuntimeException(StringResolver.getString(R.string.no_assign_emps));
						}
						StringBuilder builder = new StringBuilder();
						// Works on a copy of the followers: each follower matched by a pool
						// employee is removed, and what is left becomes sharedMemberCodes.
						// Example: followers A, B, C and employees A, D give the names of A and D,
						// and shared codes [B, C].
						LinkedList<ClueDetail.ClueCodeName> fixedMembers = new LinkedList<>();
						fixedMembers.addAll(clue.getFollowup());
						sharedMemberCodes = new LinkedList<>();
						List<Employee> employees = employeeRepository.getEmployees(employeeCodes);
						for (Employee employee : employees) {
							builder.append(employee.getName()).append(',');
							for (ClueDetail.ClueCodeName follower : fixedMembers) {
								if (employee.getEmpCode().equals(follower.getCode())) {
									fixedMembers.remove(follower);
									break;
								}
							}
						}
						for (ClueDetail.ClueCodeName follower : fixedMembers) {
							sharedMemberCodes.add(follower.getCode());
						}
						// Drops the trailing comma; with no employees returned, the string stays
						// empty.
						if (builder.length() > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}
						return builder.toString();
					}
				})
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnSubscribe(createShowLoading())
				.subscribe(new io.reactivex.functions.Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						detailView.dismissLoading();
						List<ClueDetail.ClueCodeName> followup = clue.getFollowup();
						// Every current follower is preselected in the picker.
						ArrayList<String> preCodes = new ArrayList<>(followup.size());
						for (ClueDetail.ClueCodeName code : followup) {
							preCodes.add(code.getCode());
						}
						pickerBundle = DataPickerBuilder.create()
								.setRootLevel(0)
								.setSelectedCodes(preCodes)
								.setMultiSelect(true)
								.setShowChildren(true)
								.setMaxLevel(26)
								.build().toBundle();
						// The comma-joined employee names travel in the bundle under
						// "project_members".
						pickerBundle.putString("project_members", s);
						detailView.showPicker(pickerBundle);
					}
				}, createErrorHandler());
	}

	/**
	 * Shared by the loaders; the loading dialog appears as soon as the chain is subscribed.
	 */
	private io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> createShowLoading() {
		return new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
			@Override
			public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
				detailView.showLoadingDialog();
			}
		};
	}

	/**
	 * Joins the picked codes and then the shared codes, e.g. picked A, D plus shared B, C gives
	 * "A,D,B,C". It saves through saveFollowUp directly, so the no-follower, no-pool claim path is
	 * skipped.
	 */
	@Override
    public void applyMenuSelection(List<MenuItem> items) {
        finishOnDone = false;
        StringBuilder builder = new StringBuilder();
        for (MenuItem item : items) {
            builder.append(item.getCode()).append(',');
        }
        if (sharedMemberCodes != null && !sharedMemberCodes.isEmpty()) {
            for (String code : sharedMemberCodes) {
                builder.append(code).append(',');
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
		actionType = 4;
        saveFollowUp(builder.toString());
    }

    /**
     * The view's copy of the lead replaces the stored one before dispatching, so the
     * empty-follower and pool checks read it.
     */
    @Override
    public void updateMembers(String addedCodes, String removedCodes, ClueDetail clue) {
        this.clue = clue;
        finishOnDone = false;
        actionType = 3;
        dispatchFollowUp(addedCodes, removedCodes);
    }

    /**
     * Claims the lead into the pool, then saves claimCodes as the whole follower list. The loading
     * dialog stays up from the claim into that save.
     */
    public void claimPool(CluePool pool) {
        repository.claimClue(clueId, pool.getCode())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        detailView.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Forces the screen to close after the follower save, whatever the action
                        // set before.
                        finishOnDone = true;
                        saveFollowUp(claimCodes);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        detailView.dismissLoading();
                        detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
                    }
                });
    }

    /**
     * A null pool is sent as pool "0". On success the activity result is OK with the lead id under
     * "code".
     */
    @Override
    public void moveToPool(CluePool pool, String code) {
        String poolId = pool != null ? pool.getCode() : "0";
        repository.transferClue(clueId, poolId, code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
						detailView.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        detailView.dismissLoading();
                        Intent intent = new Intent();
                        intent.putExtra("code", clueId);
                        detailView.setResult(Activity.RESULT_OK, intent);
                        detailView.finish();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        detailView.dismissLoading();
                        // A limit exception lists every exceeded member in a dialog; any other
                        // error shows its own message rather than the shared toast.
                        if (exception instanceof ExceedLimitException) {
                            ExceedLimitException exceedException = (ExceedLimitException) exception;
                            // The cast needs the view's activity to be a FragmentActivity.
                            FragmentManager fragmentManager = ((FragmentActivity) getActivity2()).getSupportFragmentManager();
                            ExceedLimitDlgFragment.showDialogWithContent(
                                    fragmentManager,
                                    StringResolver.getString(R.string.xiansuobianjishangxian),
                                    exceedException.getExceedEmpInfo().getAllExceedMembers());
                        } else {
                            detailView.showToast(exception.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onExit() {
        postRefreshEvent();
        detailView.finish();
    }

    @Override
    public void onResume2() {
        // Reloads only when a Holder event arrived since the last successful reload.
        if (reloadPending) {
            reloadClue();
        }
    }

    @Override
    public void search(String keyword) {
        // The keyword filters the pools and is also passed on as the move code if the user moves
        // the lead.
        loadPoolsFor(createPoolListHandler(keyword), keyword);
    }

    /**
     * Empty marker type; posting any instance on RxBus marks the lead for reload.
     */
    public static final class Holder {

    }

    /**
     * 执行跟进操作
     *
     * @param userCode    加入的成员编号，多个以逗号分隔
     * @param recordCodes 移除的成员编号
     */
    private void dispatchFollowUp(String userCode, String recordCodes) {
        // A lead with no followers and no pool must be claimed into a pool first. Example:
        // following such a lead stores empCode in claimCodes and loads all pools; with exactly one
        // pool it is claimed at once, and the follower save follows.
        if (clue.getFollowup().isEmpty() && clue.getCluePoolId() == 0) {
            claimCodes = userCode;
            loadPools(createPoolHandler());
        } else {
            // Otherwise the added and removed codes go straight to saveAction.
            saveAction(userCode, recordCodes);
        }
    }

    /**
     * Shows loading on subscribe; dismissing it is left to the handler or to createErrorHandler.
     */
    private void loadPools(final io.reactivex.functions.Consumer<List<CluePool>> handler) {
        repository.getAllCluePools().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                detailView.showLoadingDialog();
            }
        }).subscribe(handler, createErrorHandler());
    }

    /**
     * Same flow as loadPools, but the pools are filtered by the search keyword.
     */
    private void loadPoolsFor(final io.reactivex.functions.Consumer<List<CluePool>> handler, String keyword) {
        repository.getPoolsByChannel(keyword).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                detailView.showLoadingDialog();
            }
        }).subscribe(handler, createErrorHandler());
    }

    /**
     * Followed pools, used only for transfer; createTransferCallback dismisses the loading dialog
     * itself.
     */
    private void loadCompanyPools(final io.reactivex.functions.Consumer<List<CluePool>> handler) {
        repository.getFollowedPools().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(createShowLoading()).subscribe(handler, createErrorHandler());
    }

    /**
     * Every error gets the same fixed toast; the exception text is not shown.
     */
    @NonNull
    private io.reactivex.functions.Consumer<Throwable> createErrorHandler() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                detailView.dismissLoading();
                detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
            }
        };
    }

    /**
     * With no pools the user only gets a toast. With one pool it is claimed without asking, and
     * with several the user picks one.
     */
    @NonNull
    private io.reactivex.functions.Consumer<List<CluePool>> createPoolHandler() {
        return new io.reactivex.functions.Consumer<List<CluePool>>() {
            @Override
            public void accept(List<CluePool> clueDetailPools) throws Exception {
                if (clueDetailPools.isEmpty()) {
                    detailView.showToast(StringResolver.getString(R.string.meiyoukeyongxiansuochibunengtuihui));
                } else if (clueDetailPools.size() == 1) {
                    // 只有一个可用的线索池，直接进行跟进操作
                    claimPool(clueDetailPools.get(0));
                    // Returns before dismissing, so the loading dialog stays up through claimPool
                    // and the save that follows.
                    return;
                } else {
                    // 要求用户在可用的线索池中重新选择
                    detailView.showPoolPicker(clueDetailPools, new ClueDetailActivity.CluePoolCallback() {
                        @Override
                        public void onPoolPicked(CluePool pool) {
                            claimPool(pool);
                        }
                    });
                }
                detailView.dismissLoading();
            }
        };
    }

	/**
	 * With no matching pools the lead is moved at once with pool "0"; otherwise the picker is
	 * given the current pool id and the keyword.
	 */
	@NonNull
	private io.reactivex.functions.Consumer<List<CluePool>> createPoolListHandler(final String keyword) {
		return new io.reactivex.functions.Consumer<List<CluePool>>() {
			@Override
			public void accept(List<CluePool> pools) throws Exception {
				if (pools.isEmpty()) {
					moveToPool(null, keyword);
				} else {
					detailView.showMoveToPoolPicker(pools, "" +clue.getCluePoolId(), keyword);
				}
				detailView.dismissLoading();
			}
		};
	}

    /**
     * 请求保存跟进人
     *
     * @param followupCodes 跟进人编号列表
     */
    private void saveFollowUp(final String followupCodes) {
        // Saves the follower list and checks per-member limits. An empty exceed list means
        // success. Otherwise showLimitDialog reopens the assignment picker if showAssignPicker
        // has built the pickerBundle.
        repository.getClueSummary(clueId, followupCodes).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ClueLimit>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                addDisposable(disposable);
                detailView.showLoadingDialog();
            }

            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull ClueLimit clueLimit) {
                applyResult(clueLimit);
            }

            // On success, finishOnDone decides between closing the screen and reloadClue, which
            // shows its own loading while it refetches.
            public void applyResult(@io.reactivex.annotations.NonNull ClueLimit clueLimit) {
                List<ClueLimit.ExceedItem> exceedList = clueLimit.getExceed();
                if (CollectionUtils.isEmpty(exceedList)) {
                    postRefreshEvent();
                    showResultToast();
                    if (finishOnDone) {
                        detailView.finish();
                    } else {
                        reloadClue();
                    }
                } else {
                    // Loading is dismissed only on this path; on success it stays up until the
                    // screen closes or the reload ends.
                    detailView.dismissLoading();
                    showLimitDialog(exceedList, followupCodes);
                }
            }

            @Override
            public void onError(Throwable e) {
                detailView.dismissLoading();
                detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
            }
        });
    }

    /**
     * Maps actionType to its success string. For any value outside 1 to 5, resultTips stays null
     * and null is passed to showToast.
     */
    private void showResultToast() {
        String resultTips = null;
        switch (actionType) {
            case 1:
                resultTips = StringResolver.getString(R.string.genjinxiansuochenggong);
                break;
            case 2:
                resultTips = StringResolver.getString(R.string.buzaigenjinchenggong);
                break;
            case 3:
                resultTips = StringResolver.getString(R.string.bianjigenjinrenchenggong);
                break;
            case 4:
                resultTips = StringResolver.getString(R.string.fenpeichenggong_dlg);
                break;
            case 5:
                resultTips = StringResolver.getString(R.string.shouhuigenjinrenchenggong);
                break;
        }
        detailView.showToast(resultTips);
    }

    /**
     * Sends added and removed codes in one request. With exceeded limits, a member edit (3) gets
     * the conflict dialog and a follow (1) gets a limit notice.
     */
    private void saveAction(final String userCode, final String recordCodes) {
        repository.getClueSummaryByPool(clueId, userCode, recordCodes).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ClueLimit>() {
            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull ClueLimit clueLimit) {
                applyResult(clueLimit);
            }

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) {
				detailView.showLoadingDialog();
                addDisposable(disposable);
            }

            public void applyResult(@io.reactivex.annotations.NonNull ClueLimit clueLimit) {
                List<ClueLimit.ExceedItem> exceedList = clueLimit.getExceed();
                if (CollectionUtils.isEmpty(exceedList)) {
                    postRefreshEvent();
                    showResultToast();
                    if (finishOnDone) {
                        detailView.finish();
                    } else {
                        // 操作成功之后刷新数据
                        reloadClue();
                    }
                } else if (actionType == 3) {
                    showConflictDialog(exceedList, userCode);
                } else if (actionType == 1) {
                    detailView.dismissLoading();
                    // Only the first exceeded item decides the notice: type "2" and type "1" pick
                    // different hints, and any other type shows the data-error toast.
                    ClueLimit.ExceedItem exceedItem = exceedList.get(0);
                    if (exceedItem != null) {
                        FragmentActivity activity = (FragmentActivity) getActivity2();
                        String dlgTips = null;
                        if ("2".equals(exceedItem.getType())) {
                            dlgTips = activity.getString(R.string.reach_clue_pool_limit_hint);
                        } else if ("1".equals(exceedItem.getType())) {
                            dlgTips = activity.getString(R.string.reach_clue_setting_limit_hint);
                        }
                        if (dlgTips != null) {
                            DialogFragmentUtils.showSingleConfirm(activity.getSupportFragmentManager(),
                                    dlgTips, activity.getString(R.string.confirm));
                        } else {
                            detailView.showToast(StringResolver.getString(R.string.data_error));
                        }
                    }
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                detailView.dismissLoading();
                detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
            }
        });
    }

    /**
     * Reports the members that went over their limit and hands the view the requested codes minus
     * theirs. Example: "A,B,C" with B exceeded shows [A, C].
     */
    private void showConflictDialog(List<ClueLimit.ExceedItem> exceedItems, String codes) {
	    detailView.dismissLoading();
	    List<String> codeList = Arrays.asList(codes.split(","));
	    // Arrays.asList is fixed-size, so removing from it would throw
	    // UnsupportedOperationException; the ArrayList copy allows it.
	    List<String> selectedCodes = new ArrayList<>(codeList);
        // 不能把有冲突的成员加进去
        for (ClueLimit.ExceedItem item : exceedItems) {
            selectedCodes.remove(item.getCode());
        }
        String dialogMsg = buildNameMessage(R.string.xiansuobianjishangxian, exceedItems);
		detailView.showSelectedCodes(selectedCodes);
		detailView.showConfirmDialog(StringResolver.getString(R.string.tishi),
				dialogMsg,
				StringResolver.getString(R.string.queding),
				new LoadingDialog.DialogCallback() {
					@Override
					public void onConfirm() {

					}
				});
	}

	/**
	 * Gives the title, a newline, then the names separated by full-width commas and ended by a
	 * full-width period, e.g. names X and Y give "title\nX，Y。". With an empty list, deleteCharAt
	 * removes the newline instead.
	 */
	@NonNull
	private String buildNameMessage(@StringRes int title, List<ClueLimit.ExceedItem> exceedItems) {
		StringBuilder messageBuilder = new StringBuilder(StringResolver.getString(title)).append('\n');
		for (ClueLimit.ExceedItem item : exceedItems) {
			messageBuilder.append(item.getName()).append('，');
		}
		messageBuilder.deleteCharAt(messageBuilder.length() - 1);
		return messageBuilder.append("。").toString();
	}

	/**
	 * Builds the same name message as buildNameMessage under a different title, and drops each
	 * exceeded code from the requested codes.
	 */
	private void showLimitDialog(List<ClueLimit.ExceedItem> exceedItems, String codes) {
        StringBuilder messageBuilder = new StringBuilder(StringResolver.getString(R.string.xiansuofenpeishangxiantishi)).append('\n');
        List<String> codeList = Arrays.asList(codes.split(","));
        List<String> selectedCodes = new ArrayList<>(codeList);
        for (ClueLimit.ExceedItem item : exceedItems) {
            messageBuilder.append(item.getName()).append('，');
            selectedCodes.remove(item.getCode());
        }
        messageBuilder.deleteCharAt(messageBuilder.length() - 1);
        messageBuilder.append("。");
        // If a picker bundle exists, the picker is reopened with the exceeded members left out of
        // the preselection, so the user can pick again from the remaining codes.
        if (pickerBundle != null) {
            // An ArrayList is Serializable, so the cast holds; the trimmed list replaces the
            // picker's preselection.
            pickerBundle.putSerializable("PARAM_SELECT_CODES", (Serializable) selectedCodes);
            detailView.showPicker(pickerBundle);
        }
		detailView.showConfirmDialog(StringResolver.getString(R.string.tishi),
				messageBuilder.toString(),
				StringResolver.getString(R.string.queding),
				new LoadingDialog.DialogCallback() {
					@Override
					public void onConfirm() {

					}
				});
    }

    /**
     * Refetches the same way as loadClue but registers no new refresh listener and does not call
     * onDetailLoaded.
     */
    private void reloadClue() {
        Single.create(new SingleOnSubscribe<ClueDetail>() {
            @Override
            public void subscribe(SingleEmitter<ClueDetail> emitter) throws Exception {
                emitter.onSuccess(clueModel.fetchClueDetail(clueId));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ClueDetail>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
						detailView.showLoadingDialog();
						addDisposable(disposable);
                    }

                    private void bindClue(ClueDetail clueDetail) {
                        detailView.dismissLoading();
                        // Cleared only on success, so a failed reload leaves the flag set for the
                        // next onResume2.
                        reloadPending = false;
                        ClueDetailPresenter.this.bindClue(clueDetail);
                    }

                    @Override
                    public void onSuccess(ClueDetail r) {
                        bindClue(r);
                    }

                    @Override
                    public void onError(Throwable e) {
						detailView.dismissLoading();
						detailView.showToast(StringResolver.getString(R.string.fuwuqiyichangshaohouchongshi));
                    }
                });
    }

	@Override
	public void detach() {
		super.detach();
	}

	/**
	 * Requires clue to be loaded. Each follower maps to its code, and a null entry maps to null.
	 */
	@Override
	public List<String> getMemberCodes() {
		return StringListUtils.convertToStrings(clue.getFollowup(), new StringListUtils.StringConverter<ClueDetail.ClueCodeName>() {
			@Override
			public String convert(ClueDetail.ClueCodeName source) {
				return source == null ? null : source.getCode();
			}
		});
	}
}
