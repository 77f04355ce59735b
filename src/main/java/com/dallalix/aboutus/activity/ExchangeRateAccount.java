/*
 * Converts an entered amount from one base currency into a list of other currencies. Rates are
 * fetched with a query built from base-plus-target pairs and sent through the application's
 * network helper. The callback writes each rounded rate into its bean's hl and redraws the header
 * and list through updateUI. The base bean, the list and a refresh flag are static, so updateBeans
 * can change them from outside this screen and mark them for a refresh that onResume carries out.
 * Base and list are saved as JSON in shared preferences when they change and are read back in
 * initdata.
 */
package com.dallalix.aboutus.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.Exchangerateadapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.bean.Currencybean;
import com.dallalix.aboutus.network.HttpRequestAsyncTask;
import com.dallalix.aboutus.network.Request;
import com.dallalix.aboutus.network.RequestMaker;
import com.dallalix.aboutus.response.Currbeanresponse;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SharedPrefHelper;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.util.StringUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.view.CommonTopBar;
import com.dallalix.aboutus.widget.CustomProgressDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ExchangeRateAccount extends BasessActivity implements Exchangerateadapter.Upload {
    /**
     * Operation codes for updateBeans: ADD appends the given bean and DELETE removes a bean by its
     * currencyflag. Any other value only saves the current state again.
     */
    public static final int ADD = 10;
    public static final int DELETE = 11;
    /**
     * The base currency shown in the header; every pair built in refresh starts with its
     * currencyflag. It is static, shared with updateBeans, and set to null by finish.
     */
    public static Currencybean currencybean;
    public static ArrayList<Currencybean> currencybeans = new ArrayList<Currencybean>();
    /**
     * CNY fallback built in initdata. It is used when no base is stored and when the base itself
     * is deleted.
     */
    private static Currencybean defaultBean;
    /**
     * Set by updateBeans so the next onResume fetches new rates; cleared in onStop and finish.
     */
    private static boolean isrefresh = false;
    public ImageView countryflag;
    public Exchangerateadapter exchangerateadapter;
    public ListView finance_list;
    /**
     * Set by the text watcher when the typed amount is zero or negative, which tells
     * afterTextChanged to clear the field.
     */
    public boolean flag;
    public TextView top_descript;
    private EditText input_num;
    private CustomProgressDialog progressDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.l_activity_exchangerate);
        progressDialog = CustomProgressDialog.createDialog(this);
        CommonTopBar common_top_bar = (CommonTopBar) findViewById(R.id.commontopbar_exchange_rate);
        common_top_bar.setTitle("汇率计算工具");
        common_top_bar.setRightToGone(View.GONE, View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isrefresh) refresh();

        StatisticsUtil.sendStatisticsInfo((CitsApplication) getApplication(), "HLZHGJ", "汇率转换工具", "HLZHGJ", "HLZHGJ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared when the screen leaves view. updateBeans calls made while it is hidden set it
        // again, so the next onResume refreshes only if the list changed.
        isrefresh = false;
    }

    private void refresh() {
        try {
            progressDialog.show();
            // One quoted pair is added for each non-base bean, with the base flag first: base CNY
            // with EUR and USD in the list gives pair in("CNYEUR","CNYUSD").
            StringBuilder sqlbuilder = new StringBuilder("select id,Rate from yahoo.finance.xchange where pair in(");
            for (Currencybean currencybeanbelow : currencybeans) {
                if (!currencybeanbelow.descript.equals(currencybean.descript)) {
                    sqlbuilder.append("\"" + currencybean.currencyflag + currencybeanbelow.currencyflag + "\"" + ",");
                }
            }

            // Drops the trailing comma left by the loop before the parenthesis is closed.
            String str = sqlbuilder.toString().substring(0, sqlbuilder.toString().length() - 1);
            str += ")";
            Request request = RequestMaker.getInstance().getCurr(str);

            // The dialog is dismissed first in the callback, so it also closes when the result is
            // null.
            CitsApplication.getInstance().requestNetWork(request, "http://query.yahooapis.com", new HttpRequestAsyncTask.OnCompleteListener<Currbeanresponse>() {
                @Override
                public void onComplete(Currbeanresponse result, String resultString) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (result == null) {
                        return;
                    }
                    // With no bean, no rates are written and the list is not redrawn.
                    if (currencybeans.size() > 0) {
                        // i walks the beans and j walks the returned rates. j only advances for
                        // non-base beans, so both stay in step with the pairs built above.
                        for (int i = 0, j = 0; i < currencybeans.size(); i++) {
                            try {
                                // Rates come in the order of the pairs asked for, so the base's own
                                // row, which has no pair, is skipped. An index the response does not
                                // cover throws, and the empty catch leaves that bean's hl unchanged.
                                if (currencybeans.get(i).descript.equals(currencybean.descript)) continue;
                                String ss = result.query.results.rate.get(j++).Rate;
                                double num;
                                if (!StringUtill.isEmpty(ss)) {
                                    num = Double.parseDouble(ss);
                                } else {
                                    num = 0;
                                }
                                DecimalFormat decimalFormat = new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US));//小数不足4位时以0补足
                                // Rounds to four decimals by formatting and parsing back: 6.123456
                                // becomes "6.1235" and then 6.1235, with a decimal point whatever
                                // the device's locale. An empty rate becomes 0.
                                num = Double.valueOf(decimalFormat.format(num));//format返回的是字符串
                                currencybeans.get(i).hl = num;
                            } catch (Exception e) {
                            }

                        }
                        updateUI();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // The header holds the amount field, the base flag, its description and the count button.
        // Because it is added as a list header view, it scrolls with the rows.
        View headView = View.inflate(this, R.layout.header_huilv, null);
        headView.findViewById(R.id.count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank amount only shows a toast. Otherwise rates are fetched again and
                // updateUI passes the amount to the adapter.
                if (StringUtil.isNull(input_num.getText().toString()))
                    LogUtil.showShortToast(ExchangeRateAccount.this, "请输入计算数值");
                else
                    refresh();
            }
        });
        input_num = (EditText) headView.findViewById(R.id.input_num);
        countryflag = (ImageView) headView.findViewById(R.id.countryflag);
        top_descript = (TextView) headView.findViewById(R.id.top_descript);
        // Starts at 1.0000 so the first list shows the rate for one unit of the base.
        input_num.setText("1.0000");
        input_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Each change is parsed: "0" or "-2" sets flag and shows a toast, while "5"
                    // clears it. Text that is no number, such as ".", throws, is caught, and
                    // leaves flag as it was.
                    if (!TextUtils.isEmpty(s))
                        if (Double.parseDouble(s + "") <= 0) {
                            showToast("输入必须大于0");
                            flag = true;
                        } else {
                            flag = false;
                        }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing fires onTextChanged again with empty text, which skips the check, so
                // flag stays true and any later text that is not a positive number is cleared as
                // well.
                if (flag) {
                    s.clear();
                }
            }
        });
        finance_list = (ListView) findViewById(R.id.finance_list);
        // Added before initdata sets the adapter in updateUI, because ListView on older Android
        // versions needs headers added before setAdapter.
        finance_list.addHeaderView(headView);
        findViewById(R.id.edit_curr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeRateAccount.this, EditRateList.class);
                startActivity(intent);
            }
        });
        // initdata ends in updateUI, so it needs the header views found above. refresh then
        // fetches rates for the loaded list.
        initdata();
        refresh();
    }

    /**
     * Adapter callback for when a row is picked as the new base. The old base takes that row's
     * place and the picked bean becomes the base: with base USD and EUR tapped at position 0, USD
     * ends at 0 and EUR moves to the header. Both are saved, then rates are fetched for the new
     * base.
     */
    @Override
    public void upload(Currencybean bean, int positon, double num) {
        currencybeans.set(positon, currencybean);
        currencybean = bean;

        String json1 = JSONObject.toJSONString(currencybeans);
        String json2 = JSONObject.toJSONString(currencybean);

        SharedPrefHelper.getInstance().saveCurrencybeanList(json1);//保存Currencybeans到本地
        SharedPrefHelper.getInstance().saveCurrencybean(json2);//保存Currencybean到本地

        refresh();// 刷新汇率
    }

    /**
     * Loads the saved list and base, then draws them. When nothing is stored it falls back to the
     * CNY default base, and when the stored list is missing or empty it builds a seven-currency
     * list. Nothing is saved here; defaults are written only by a later upload or updateBeans.
     */
    public void initdata() {
        currencybeans = SharedPrefHelper.getInstance().getCurrencybeanList();
        currencybean = SharedPrefHelper.getInstance().getCurrencybean();

        defaultBean = new Currencybean();
        defaultBean.descript = "CNY-人民币";
        defaultBean.hl = 1;
        defaultBean.picid = R.drawable.zz_cny;
        defaultBean.letter = "R";
        defaultBean.currencyflag = "CNY";
        if (currencybean == null) {
            currencybean = defaultBean;
        }

        if (currencybeans == null || currencybeans.size() <= 0) {
            currencybeans = new ArrayList<Currencybean>();
            Currencybean currencyEur = new Currencybean();
            currencyEur.descript = "EUR-欧元";
            currencyEur.picid = R.drawable.zz_eur;
            currencyEur.letter = "O";
            currencyEur.currencyflag = "EUR";
            currencybeans.add(currencyEur);

            Currencybean currencyDor = new Currencybean();
            currencyDor.descript = "USD-美元";
            currencyDor.picid = R.drawable.zz_usd;
            currencyDor.letter = "M";
            currencyDor.currencyflag = "USD";
            currencybeans.add(currencyDor);

            Currencybean currencyYb = new Currencybean();
            currencyYb.descript = "GBP-英镑";
            currencyYb.picid = R.drawable.zz_gbp;
            currencyYb.letter = "G";
            currencyYb.currencyflag = "GBP";
            currencybeans.add(currencyYb);

            Currencybean currencyKrw = new Currencybean();
            currencyKrw.descript = "KRW-韩元";
            currencyKrw.picid = R.drawable.zz_krw;
            currencyKrw.letter = "H";
            currencyKrw.currencyflag = "KRW";
            currencybeans.add(currencyKrw);

            Currencybean currencyJpy = new Currencybean();
            currencyJpy.descript = "JPY-日元";
            currencyJpy.picid = R.drawable.zz_jpy;
            currencyJpy.letter = "R";
            currencyJpy.currencyflag = "JPY";
            currencybeans.add(currencyJpy);

            Currencybean currencyHK = new Currencybean();
            currencyHK.descript = "HKD-港元";
            currencyHK.picid = R.drawable.zz_hkd;
            currencyHK.letter = "H";
            currencyHK.currencyflag = "HKD";
            currencybeans.add(currencyHK);

            Currencybean currencyTB = new Currencybean();
            currencyTB.descript = "TWD-台币";
            currencyTB.picid = R.drawable.zz_twd;
            currencyTB.letter = "T";
            currencyTB.currencyflag = "TWD";
            currencybeans.add(currencyTB);
        }
        updateUI();
    }

    /**
     * 设置上方国旗和描述，并刷新汇率列表
     */
    private void updateUI() {

        // The base's drawable is decoded on each call, so the header follows base changes made by
        // upload or by a deletion.
        countryflag.setImageBitmap(BitmapFactory.decodeResource(getResources(), currencybean.picid));
        top_descript.setText(currencybean.descript);

        // An empty amount, or one that is no number such as "." or "-", is passed to the adapter as 0.
        String str = input_num.getText().toString().trim();
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            str = "";
        }

        // The adapter is built once, with this activity as its Upload callback. Later calls hand
        // it the current list, which may be a new object after initdata.
        if (exchangerateadapter == null) {
            exchangerateadapter = new Exchangerateadapter(this, currencybeans, this);
            if (!StringUtill.isEmpty(str))
                exchangerateadapter.setNum(Double.parseDouble(str));
            else
                exchangerateadapter.setNum(0);

            finance_list.setAdapter(exchangerateadapter);
        } else {
            if (!StringUtill.isEmpty(str))
                exchangerateadapter.setNum(Double.parseDouble(str));
            else
                exchangerateadapter.setNum(0);

            exchangerateadapter.refreshlist(currencybeans);
        }
    }

    /**
     * Static, so it can change the list without an instance. ADD and DELETE mark a refresh, and
     * every call saves both list and base.
     */
    public static void updateBeans(int type, Currencybean bean) {
        if (type == ADD) {
            isrefresh = true;
            currencybeans.add(bean);

        } else if (type == DELETE) {
            isrefresh = true;
            // When the deleted flag is the base's, the base falls back to the CNY default and the
            // row with flag CNY is removed instead of the given bean.
            if (currencybean.currencyflag.equals(bean.currencyflag)) {
                currencybean = defaultBean;
                removeBean(defaultBean);
            } else {
                removeBean(bean);
            }

        }
        String json1 = JSONObject.toJSONString(currencybeans);
        String json2 = JSONObject.toJSONString(currencybean);
        SharedPrefHelper.getInstance().saveCurrencybeanList(json1);
        SharedPrefHelper.getInstance().saveCurrencybean(json2);
    }

    public static void removeBean(Currencybean bean) {

        // Removes only the first bean with a matching flag. The break right after remove stops the
        // for-each iterator from advancing over the changed list, which can throw
        // ConcurrentModificationException.
        for (Currencybean mbean : currencybeans) {
            if (bean.currencyflag.equals(mbean.currencyflag)) {
                currencybeans.remove(mbean);
                break;
            }

        }
    }

    @Override
    public void finish() {
        // Clears the static state so the next launch reloads it in initdata instead of reusing
        // this screen's data.
        super.finish();
        currencybean = null;
        currencybeans.clear();
        isrefresh = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
