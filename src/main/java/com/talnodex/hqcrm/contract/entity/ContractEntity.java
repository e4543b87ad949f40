/*
 * Holds one contract as shown in lists and details, passes it between Android components as a
 * Parcelable, and turns its amounts and approval status into string, drawable and colour resource
 * ids. The two amounts arrive as strings. The first display call runs updateReceiveState, which
 * parses them once through parseAmounts into cached BigDecimals and sets the received flag, and
 * every later state or price getter reads that shared state. Received contracts are labelled as
 * partly or fully paid from the parsed amounts, and the rest fall back to their approval status.
 * Product line items travel with the contract and feed the per-product and summed price strings.
 */
package com.talnodex.hqcrm.contract.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import com.talnodex.StringResolver;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.List;

public class ContractEntity implements Parcelable {
    /**
     * Log tag used when amount parsing fails.
     */
    private static final String TAG = ContractEntity.class.getSimpleName();
    private long id;
    private String name;
    private String contractNumber;
    private long signDate;
    /**
     * Kept as a string and only parsed in parseAmounts; a value BigDecimal cannot read leaves the
     * contract shown as not received.
     */
    private String totalPrice;
    private String receipts;
    /**
     * Holds a PaymentState value, starting at STATE_PAYMENT_NO, and is overwritten by
     * updateReceiveState only when both amounts parse.
     */
    private int isReceived;
    /**
     * Marks that the received flag has been derived; it is parcelled, so a copy keeps the derived
     * isReceived without parsing again.
     */
    private boolean initReceiveState = false;

    @ExamineState
    private int currentApproveStatus;
    /** 审批id */
    private long approveId;
    private long lastUpdateOn;
    private String signEmployeeName;

    private List<Product> products;

    private String customerName;
    private String projectName;
    private String projectStatus;

    private String customerCode;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getExtraString() {
        return extraString;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    private String extraString;

    private boolean allPass;

    public void setAllPass(boolean allPass) {
        this.allPass = allPass;
    }

    public ContractEntity() {

    }

    /**
     * True when allPass was set through setAllPass, whatever currentApproveStatus holds, or when
     * the status is STATE_EXAMINE_PASS.
     */
    public boolean isApproved() {
        return allPass || currentApproveStatus == STATE_EXAMINE_PASS;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or moving a
     * field in one without the other shifts every later read. The cached BigDecimals are not
     * carried over and are parsed again on demand.
     */
    protected ContractEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        contractNumber = in.readString();
        signDate = in.readLong();
        totalPrice = in.readString();
        receipts = in.readString();
        isReceived = in.readInt();
        // The boolean travels as a byte, 1 or 0, matching the writeByte in writeToParcel.
        initReceiveState = in.readByte() != 0;
        currentApproveStatus = in.readInt();
        approveId = in.readLong();
        lastUpdateOn = in.readLong();
        signEmployeeName = in.readString();
        // Read with Product.CREATOR to match the writeTypedList call on the writing side.
        products = in.createTypedArrayList(Product.CREATOR);
        customerName = in.readString();
        projectName = in.readString();
        projectStatus = in.readString();
        customerCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(contractNumber);
        dest.writeLong(signDate);
        dest.writeString(totalPrice);
        dest.writeString(receipts);
        dest.writeInt(isReceived);
        dest.writeByte((byte) (initReceiveState ? 1 : 0));
        dest.writeInt(currentApproveStatus);
        dest.writeLong(approveId);
        dest.writeLong(lastUpdateOn);
        dest.writeString(signEmployeeName);
        dest.writeTypedList(products);
        dest.writeString(customerName);
        dest.writeString(projectName);
        dest.writeString(projectStatus);
        dest.writeString(customerCode);
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getSignEmployeeName() {
        return signEmployeeName;
    }

    /**
     * 支付状态
     */
    @IntDef({
            STATE_PAYMENT_NO,
            STATE_PAYMENT_YES
    })
    public @interface PaymentState {
    }

    /**
     * Values stored in isReceived; 1 is set only when the parsed receipts are above zero.
     */
    public static final int STATE_PAYMENT_NO = 0;
    public static final int STATE_PAYMENT_YES = 1;

    /**
     * 审核状态
     */
    @IntDef({
            // getStateTextRes gives each of these statuses its own string, while the icon and
            // colour getters distinguish only WAIT, PASS and NOT_PASS.
            STATE_EXAMINE_CANCEL,
            STATE_EXAMINE_WAIT,
            STATE_EXAMINE_PASS,
            STATE_EXAMINE_NOT_PASS,
            STATE_EXAMINE_SCRAP,
            STATE_EXAMINE_NOT_START
    })
    public @interface ExamineState {
    }


    /** 撤回 */
    public static final int STATE_EXAMINE_CANCEL = -1;
    /** 审批中 */
    public static final int STATE_EXAMINE_WAIT = 0;
    /** 通过 */
    public static final int STATE_EXAMINE_PASS = 1;
    /** 不通过 */
    public static final int STATE_EXAMINE_NOT_PASS = 2;
    /** 废弃 */
    public static final int STATE_EXAMINE_SCRAP = 3;
    /** 未提交 */
    public static final int STATE_EXAMINE_NOT_START = -2;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public long getApproveId() {
        return approveId;
    }

    public void setApproveId(long approveId) {
        this.approveId = approveId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getReceipts() {
        return receipts;
    }

    public void setReceipts(String receipts) {
        this.receipts = receipts;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    /**
     * Runs its body once per instance. After a successful parse, receipts "0" gives
     * STATE_PAYMENT_NO and "250.5" gives STATE_PAYMENT_YES. On a failed parse, isReceived keeps
     * its current value. initReceiveState is set either way, so the attempt is not repeated.
     */
    private void updateReceiveState() {
        if (!initReceiveState) {
            if (parseAmounts()) {
                isReceived = receipt.doubleValue() > 0 ? STATE_PAYMENT_YES : STATE_PAYMENT_NO;
            }
            initReceiveState = true;
        }
    }

    @ExamineState
    public int getCurrentApproveStatus() {
        return currentApproveStatus;
    }

    public void setCurrentApproveStatus(@ExamineState int currentApproveStatus) {
        this.currentApproveStatus = currentApproveStatus;
    }

    /**
     * Parsed forms of receipts and totalPrice, filled lazily by parseAmounts and never written to
     * the parcel.
     */
    private transient BigDecimal receipt;
    private transient BigDecimal total;

    /** 解析此合同的两种金额数据 */
    private boolean parseAmounts() {
        // Each amount is parsed only while its cache is null, so once both succeed later calls
        // return true at once. If receipts parses but totalPrice fails, the next call retries only
        // totalPrice. A null or non-numeric string makes the BigDecimal constructor throw, which
        // is logged and reported as false.
        try {
            if (receipt == null) {
                receipt = new BigDecimal(receipts);
            }
            if (total == null) {
                total = new BigDecimal(totalPrice);
            }
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "回款金额数据转换异常，total=" + totalPrice + ", receipts=" + receipts, e);
        }
        return false;
    }

    /**
     * 根据有限的合同数据来获取适当的支付信息
     */
    @StringRes
    public int getPaymentStateTextRes() {
        // All payment and state getters share this test: received with parseable amounts means
        // part paid when 0 < receipt < total, and fully paid otherwise. For example, receipts 300
        // of total 1000 gives -700 and the part resource, while 1000 of 1000 or 1200 of 1000 gives
        // the all resource.
        updateReceiveState();

        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            return receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.string.contract_state_payment_part : R.string.contract_state_payment_all;
        } else {
            // Reached when the contract is not received or an amount cannot be parsed.
            return R.string.weihuikuan;
        }
    }

    /**
     * 根据有限的合同数据来获取适当的支付信息
     */
    @DrawableRes
    public int getPaymentStateIconRes() {
        updateReceiveState();
        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            return receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.drawable.contract_state_payment_part : R.drawable.contract_state_payment_all;
        } else {
            // Unreceived contracts reuse the not-submitted examine drawable.
            return R.drawable.state_examine_not_submit;
        }
    }

    @ColorRes
    public int getPaymentStateColorRes() {
        updateReceiveState();
        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            return receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.color.contract_state_payment_part : R.color.contract_state_payment_all;
        } else {
            // Unreceived contracts use the neutral text_hit colour.
            return R.color.text_hit;
        }
    }

    @StringRes
    public int getStateTextRes() {
        updateReceiveState();
        int stringId;

        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            stringId = receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.string.contract_state_payment_part : R.string.contract_state_payment_all;
        } else {
            // Only unreceived or unparseable contracts reach this switch; any status outside
            // ExamineState maps to the error string.
            switch (currentApproveStatus) {
                case STATE_EXAMINE_NOT_START:
                    stringId = R.string.state_examine_not_start;
                    break;
                case STATE_EXAMINE_CANCEL:
                    stringId = R.string.state_examine_cancel;
                    break;
                case STATE_EXAMINE_WAIT:
                    stringId = R.string.state_examine_wait;
                    break;
                case STATE_EXAMINE_PASS:
                    stringId = R.string.state_examine_pass;
                    break;
                case STATE_EXAMINE_NOT_PASS:
                    stringId = R.string.state_examine_not_pass;
                    break;
                case STATE_EXAMINE_SCRAP:
                    stringId = R.string.state_examine_scrap;
                    break;
                default:
                    stringId = R.string.state_examine_error;
                    break;
            }
        }

        return stringId;
    }

    @DrawableRes
    public int getStateIconRes() {
        // Starts from the not-submitted drawable, which CANCEL, SCRAP, NOT_START and unknown
        // statuses keep because the switch sets only three cases.
        int iconId = R.drawable.state_examine_not_submit;
        updateReceiveState();
        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            iconId = receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.drawable.contract_state_payment_part : R.drawable.contract_state_payment_all;
        } else {
            switch (currentApproveStatus) {
                case STATE_EXAMINE_WAIT:
                    //审批中
                    iconId = R.drawable.state_examine_wait;
                    break;
                case STATE_EXAMINE_PASS:
                    //通过
                    iconId = R.drawable.state_examine_pass;
                    break;
                case STATE_EXAMINE_NOT_PASS:
                    //未通过
                    iconId = R.drawable.state_examine_not_pass;
                    break;
            }
        }
        return iconId;
    }

    @ColorRes
    public int getStateColorRes() {
        // text_hit is kept for every status other than WAIT, PASS and NOT_PASS.
        int colorId = R.color.text_hit;
        updateReceiveState();
        if (isReceived == STATE_PAYMENT_YES && parseAmounts()) {
            //已回款
            colorId = receipt.doubleValue() > 0 && receipt.subtract(total).doubleValue() < 0 ?
                    R.color.contract_state_payment_part : R.color.contract_state_payment_all;
        } else {
            switch (currentApproveStatus) {
                case STATE_EXAMINE_WAIT:
                    //审批中
                    colorId = R.color.state_examine_wait;
                    break;
                case STATE_EXAMINE_PASS:
                    //通过
                    colorId = R.color.state_examine_pass;
                    break;
                case STATE_EXAMINE_NOT_PASS:
                    //未通过
                    colorId = R.color.state_examine_not_pass;
                    break;
            }
        }
        return colorId;
    }

    /**
     * 获取对应产品code的totalPrice字段
     */
    public String getProductTotalPrice(String code) {
        // Returns the totalPrice of the first product whose code equals the argument, followed by
        // the yuan resource string. A null code, no products, no match or an empty totalPrice all
        // give "0" plus that suffix. Later products with the same code are ignored because of the
        // break.
        String yuan = StringResolver.getString(R.string.yuan);
        String totalPrice = "0";

        if (code == null || CollectionUtils.isEmpty(products))
            return totalPrice + yuan;

        for (Product p : products) {
            if (p != null) {
                if (code.equals(p.code)) {
                    if (!StringUtils2.isEmpty(p.totalPrice)) {
                        totalPrice = p.totalPrice;
                    }
                    break;
                }
            }
        }
        return totalPrice + yuan;
    }

    /**
     * 获取产品total之和
     */
    public String getTotalPriceSum() {
        String ycombinator = StringResolver.getString(R.string.yuan);
        // Adds up every product totalPrice as a double, skipping null entries, empty strings and
        // values Double.valueOf rejects. The sum is concatenated as a double, so no products gives
        // "0.0", and "100" plus "50.5" gives "150.5", each followed by the yuan string.
        double t = 0;
        if (CollectionUtils.isEmpty(products)) {
            return t + ycombinator;
        }
        for (Product p : products) {
            if (p == null) {
                continue;
            }
            if (StringUtils2.isEmpty(p.totalPrice)) {
                continue;
            }
            try {
                t += Double.valueOf(p.totalPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return t + ycombinator;
    }

    /**
     * 获取价格描述
     * <ol>
     * <li>未回款，显示总价</li>
     * <li>已回款，显示回款/总金额</li>
     * </ol>
     */
    public String getPriceText() {
        // isReceived is brought up to date first. STATE_PAYMENT_NO shows only the raw total, such
        // as "1000" plus the suffix. STATE_PAYMENT_YES and any other value show the raw receipts,
        // a slash and the raw total, each with the suffix.
        updateReceiveState();
        String ycombinator = StringResolver.getString(R.string.yuan);
        String text;
        switch (isReceived) {
            case STATE_PAYMENT_NO:
                text = totalPrice + ycombinator;
                break;
            case STATE_PAYMENT_YES:
                text = receipts + ycombinator + "/" + totalPrice + ycombinator;
                break;
            default:
                text = receipts + ycombinator + "/" + totalPrice + ycombinator;
        }
        return text;
    }

    /**
     * Parcelable factory that builds each instance through the Parcel constructor.
     */
    public static final Creator<ContractEntity> CREATOR = new Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel in) {
            return new ContractEntity(in);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            return new ContractEntity[size];
        }
    };

    /**
     * One product line of a contract, parcelled field by field in the order its Parcel constructor
     * reads them. Prices stay as strings and are parsed only by the outer class's price methods.
     */
    public static class Product implements Parcelable {
        public String code;
        public String productName;
        public int quantity;
        public String unitPrice;
        public String totalPrice;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(productName);
            dest.writeInt(quantity);
            dest.writeString(unitPrice);
            dest.writeString(totalPrice);
        }

        public Product() {
        }

        protected Product(Parcel in) {
            code = in.readString();
            productName = in.readString();
            quantity = in.readInt();
            unitPrice = in.readString();
            totalPrice = in.readString();
        }

        /**
         * Used by createTypedArrayList when a ContractEntity is read back from a parcel.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }
}
