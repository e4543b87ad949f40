/*
 * Shows the products of a sale order as editable rows and writes each edit back into that row's
 * SaleOrderProduct. bindItem fills the views from the item and detaches the holder's three text
 * watchers while it sets their text. Each watcher checks the new text, passes it to the item's
 * update method and asks for the row to be rebound, so that recomputed discount, unit price and
 * total appear. Watchers translate the holder position through the PositionListener before reading
 * items. The plus and minus buttons only rewrite the quantity text and reuse that watcher path.
 */
package com.talnodex.hqcrm.saleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;
import com.talnodex.util.DensityUtil;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.Locale;

public class EditSaleOrderAdapter extends RecyclerDataAdapter<SaleOrderProduct, EditSaleOrderAdapter.ViewHolder> {

    public EditSaleOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Maps a holder's adapter position to the index used with getItem. It must be set before the
     * user edits any field, because getListenerPosition throws when it is null.
     */
    private PositionListener positionListener;

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }


    public interface PositionListener {
        int getPosition(int originPosition);
    }

    @Override protected EditSaleOrderAdapter.ViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
        return new EditSaleOrderAdapter.ViewHolder(contentView, this);

    }

    /**
     * Called for every (re)bind, including the rebinds that the watchers trigger through
     * notifyItemChanged after each edit.
     */
    @Override protected void bindItem(final ViewHolder holder, final SaleOrderProduct item, final int position) {
        int len;
        // 分割线
        if (position == getItemCount() - 1) {
            // The last row's divider runs the full width, and the other rows are inset 10dp on the
            // left. Both branches set the margin explicitly because recycled holders keep whatever
            // margin they had before.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.bottomLine.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.bottomLine.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.bottomLine.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(context, 10.0F), 0, 0, 0);
            holder.bottomLine.setLayoutParams(layoutParams);
        }

        // 产品名称
        holder.tvTitle.setText(TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
        //产品描述
        String desc = String.format(Locale.getDefault(),
                StringResolver.getString(R.string.guigex), TextUtils.isEmpty(item.getSpecification()) ? "" : item.getSpecification())
                + " / " +
                String.format(Locale.getDefault(),
                        StringResolver.getString(R.string.yuanjiax), item.getProductPrice() != null ?
                                item.getProductPrice().toString() :
                                "0.00");

        holder.tvDesc.setText(desc);

        // 优惠折后价格
        holder.edPriceOff.removeTextChangedListener(holder.priceOffWatcher);
        // The watcher was removed just above so that the setText and setSelection calls below do
        // not feed back into updatePriceOff and loop through notifyItemChanged.
        String priceOff = item.getDisplayPriceOff();
        len = priceOff.length();
        // The hint always carries the current value. When the user has cleared the field, the text
        // stays empty and the hint shows the value the model kept.
        holder.edPriceOff.setHint(priceOff);
        holder.edPriceOff.setText(item.isPriceOffEmpty() ? "" : priceOff);
        // Puts the cursor at the end of the restored text, for example position 5 for "12.50", so
        // typing continues after it.
        holder.edPriceOff.setSelection(item.isPriceOffEmpty() ? 0 : len);
        holder.edPriceOff.setSingleLine(true);
        holder.edPriceOff.addTextChangedListener(holder.priceOffWatcher);


        // 优惠折扣
        holder.edOff.removeTextChangedListener(holder.discountWatcher);
        // Unlike the other two fields, no selection is set here.
        String discount = item.getProductDiscount();
        holder.edOff.setHint(discount);
        holder.edOff.setText(item.isOffEmpty() ? "" : discount);
        holder.edOff.setSingleLine(true);
        holder.edOff.addTextChangedListener(holder.discountWatcher);

        // 商品数量
        holder.edNums.removeTextChangedListener(holder.numWatcher);

        // productNum is a String, so a null quantity becomes the text "null" here.
        String num = String.valueOf(item.getProductNum());
        len = num.length();
        holder.edNums.setHint(num);
        holder.edNums.setText(item.isNumEmpty() ? "" : num);
        holder.edNums.setSelection(item.isNumEmpty() ? 0 : len);
        holder.edNums.setSingleLine(true);
        holder.edNums.addTextChangedListener(holder.numWatcher);

        // Total
        BigDecimal totalPrice = item.getTotalPrice();
        // A null total shows as 0.00. Other totals are rounded half-up to two places, for example
        // 12.345 becomes 12.35.
        BigDecimal showValue = totalPrice == null ? new BigDecimal("0.00") : totalPrice;
        holder.tvTotal.setText(showValue.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        holder.tvTotal.setSingleLine(true);

        // operator
        holder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Setting the text fires numWatcher, which stores the new quantity and recomputes
                // the total. The plus button works the same way.
                holder.edNums.setText(decrease(item.getProductNum()));
            }
        });
        holder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                holder.edNums.setText(increase(item.getProductNum()));
            }
        });

        holder.imDel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Asks for confirmation first. Only the confirm callback changes data, and the
                // cancel callback does nothing.
                LoadingDialog.getInstance(context).showDialog(null, StringResolver.getString(R.string.quedingshanchuma),
                        StringResolver.getString(R.string.shanchu), new LoadingDialog.DialogCallback() {
                            @Override public void onClick() {
                                // Removes the item at the position captured when this row was
                                // bound, then redraws the whole list so later rows pick up their
                                // new positions.
                                removeItemAt(position);
                                notifyDataSetChanged();
                            }
                        }, StringResolver.getString(R.string.quxiao), new LoadingDialog.DialogCallback() {
                            @Override public void onClick() {

                            }
                        });
            }
        });

    }

    /**
     * Adds one to a numeric quantity string, for example "2.5" becomes "3.5". Any parse failure,
     * including a null string, yields "", which updateNum treats as an empty field.
     */
    private String increase(String productNum) {
        String num = "";
        try {
            num = new BigDecimal(productNum).add(BigDecimal.ONE).toString();
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Subtracts one but never goes below zero: "3" gives "2", while "1" or "0.5" give "0.0".
     * Unparsable input gives "".
     */
    private String decrease(String productNum) {
        String dec = "";
        try {
            BigDecimal decNum = new BigDecimal(productNum).subtract(BigDecimal.ONE);
            // compareTo returns 1 only when the difference is strictly positive, so a result of
            // exactly zero also takes the "0.0" branch.
            if (decNum.compareTo(new BigDecimal(0)) == 1) {
                dec = decNum.toString();
            } else {
                dec = "0.0";
            }
        } catch (Exception e) {
        }
        if (dec == null) {
            dec = "";
        }

        return dec;
    }

    @Override protected int getItemLayout(int viewType) {
        return R.layout.edit_saleorder_layout_item;
    }

    /**
     * Holds one row's views plus a reference to the owning adapter. Each watcher is a single
     * per-holder instance, so the remove and add calls in bindItem always target the same object.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.imDel) ImageView imDel;
        @BindView(R.id.tvDesc) TextView tvDesc;
        @BindView(R.id.tvPlus) TextView tvPlus;
        @BindView(R.id.tvMinus) TextView tvMinus;
        @BindView(R.id.edNums) EditText edNums;
        @BindView(R.id.edOff) EditText edOff;
        @BindView(R.id.edPriceOff) EditText edPriceOff;
        @BindView(R.id.tvTotal) TextView tvTotal;
        @BindView(R.id.bottom_line) View bottomLine;

        private EditSaleOrderAdapter adapter;

        public ViewHolder(View view, EditSaleOrderAdapter adapter) {
            super(view);
            ButterKnife.bind(this, view);
            this.adapter = adapter;
        }

        /**
         * Field initializers run before the constructor body, but the watchers read adapter only
         * when the text changes, and by then it has been set.
         */
        private TextWatcher priceOffWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                // getAdapterPosition is looked up when the text changes rather than taken from
                // bind time, so the watcher follows the holder if rows move.
                int position = adapter.getListenerPosition(getAdapterPosition());
                // Accepts digits with an optional point and at most two decimals, for example
                // "12", "12." or "12.34". The empty string also matches and reaches the model as
                // an empty field.
                if (!editStr.matches("^[0-9]*(\\.\\d{0,2})?$")) {
                    // Rejected text, such as "1.234" or "1a", is overwritten with the item's
                    // current display value. Editing the Editable here triggers this watcher again
                    // with valid text, which then takes the update branch.
                    s.replace(0, s.length(), adapter.getItem(position).getDisplayPriceOff());
                } else {
                    editStr = trimLeadingZeros(editStr);
                    adapter.getItem(position).updatePriceOff(editStr);
                    // The rebind that follows replaces the field's text with the model's value, so
                    // the trimmed form appears on screen.
                    adapter.notifyItemChanged(position);
                }
            }
        };

        private TextWatcher discountWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                int position = adapter.getListenerPosition(getAdapterPosition());
                if (!editStr.matches("^[0-9]*(\\.\\d{0,2})?$")) {
                    // Restores the stored discount string instead of a computed value. The
                    // discount field accepts the same number pattern as the price field.
                    s.replace(0, s.length(), adapter.getItem(position).getProductDiscount());
                } else {
                    editStr = trimLeadingZeros(editStr);
                    adapter.getItem(position).updateDiscount(editStr);
                    adapter.notifyItemChanged(position);
                }
            }
        };
        private TextWatcher numWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String editStr = s.toString();
                int position = adapter.getListenerPosition(getAdapterPosition());
                if (!editStr.matches("^[0-9]*(\\.\\d{0,2})?$")) {
                    // Restores the stored quantity. String.valueOf turns a null quantity into
                    // "null".
                    s.replace(0, s.length(), String.valueOf(adapter.getItem(position).getProductNum()));
                } else {
                    editStr = trimLeadingZeros(editStr);
                    adapter.getItem(position).updateNum(editStr);
                    adapter.notifyItemChanged(position);
                }
            }
        };

        /**
         * Turns a lone "." into "0." so that BigDecimal can parse it. It also strips leading zeros
         * before a nonzero digit: "007" becomes "7" and "0012.5" becomes "12.5". Values such as
         * "0", "0.5" and "00" are returned unchanged.
         */
        private String trimLeadingZeros(String editStr) {
            if (".".equals(editStr)) {
                editStr = "0.";
            }
            if (editStr.matches("^0+[1-9]+[0-9.]*$")) {
                editStr = editStr.replaceFirst("^0+", "");
            }
            return editStr;
        }
    }

    /**
     * Throws a RuntimeException when no PositionListener was registered, rather than guessing an
     * index.
     */
    private int getListenerPosition(int originPosition) {
        if (positionListener == null) {
            throw new RuntimeException("OnPositionListener 监听不能为空.");
        }
        return positionListener.getPosition(originPosition);
    }
}
