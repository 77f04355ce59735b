/*
 * Edits the list of currencies shown beside the base currency. The upper list is the shared
 * ExchangeRateAccount.currencybeans, shown through EditRateAdapter. The lower list is rebuilt from
 * the eight flagged currencies, leaving out the base currency and any already chosen. Adding one
 * updates the shared list, saves it to "list_rate" and notifies the adapter. The adapter's change
 * event rebuilds the lower list, so a currency moves between the two lists either way.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.EditRateAdapter;
import com.dallalix.aboutus.bean.Currencybean;
import com.dallalix.aboutus.util.ObjectUtils;

import java.util.ArrayList;

/**
 * 编辑汇率货币：上面是已选的货币（EditRateAdapter，点删除去掉），下面是有国旗的八种货币里还没选、也不是基准的，点一下加上。
 * 已选的就是 ExchangeRateAccount.currencybeans，另存一份在 ObjectUtils 的 "list_rate" 文件里。
 */
public class EditRateList extends Activity {
    /** 有国旗的八种货币：代码、描述、字母 */
    private static final String[][] CURRENCIES = {{"CNY", "CNY-人民币", "R"}, {"EUR", "EUR-欧元", "O"},
            {"USD", "USD-美元", "M"}, {"GBP", "GBP-英镑", "G"}, {"KRW", "KRW-韩元", "H"}, {"JPY", "JPY-日元", "R"},
            {"HKD", "HKD-港元", "H"}, {"TWD", "TWD-台币", "T"}};
    /**
     * Index-aligned with CURRENCIES: FLAGS[i] is the flag of CURRENCIES[i].
     */
    private static final int[] FLAGS = {R.drawable.zz_cny, R.drawable.zz_eur, R.drawable.zz_usd, R.drawable.zz_gbp,
            R.drawable.zz_krw, R.drawable.zz_jpy, R.drawable.zz_hkd, R.drawable.zz_twd};
    private LinearLayout ll_Line;
    private EditRateAdapter editRateAdapter;
    private ListView addList;
    /**
     * Kept in the same order as the names shown in addList, so a clicked position indexes the
     * matching bean.
     */
    private final ArrayList<Currencybean> toAdd = new ArrayList<Currencybean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_rate_list);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.rate_edit);
        findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_Line = (LinearLayout) findViewById(R.id.ll_Line);
        // The adapter works on the shared list itself, and it is given ll_Line as well.
        editRateAdapter = new EditRateAdapter(this, ExchangeRateAccount.currencybeans, ll_Line);
        // 删掉一种后它回到下面可加的列表
        editRateAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showAddList();
            }
        });
        ((ListView) findViewById(R.id.rate_chosen_list)).setAdapter(editRateAdapter);
        addList = (ListView) findViewById(R.id.rate_add_list);
        addList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Add, then save, then notify; the notify runs the observer, which calls
                // showAddList, and that drops the added currency from the lower list.
                ExchangeRateAccount.updateBeans(ExchangeRateAccount.ADD, toAdd.get(position));
                ObjectUtils.wirteObject(EditRateList.this, ExchangeRateAccount.currencybeans, "list_rate");
                editRateAdapter.notifyDataSetChanged();
            }
        });
        // The current list is also saved when the screen opens.
        ObjectUtils.wirteObject(this, ExchangeRateAccount.currencybeans, "list_rate");
        showAddList();
    }

    private void showAddList() {
        // The divider is hidden while no currency is chosen.
        ll_Line.setVisibility(ExchangeRateAccount.currencybeans.isEmpty() ? View.GONE : View.VISIBLE);
        toAdd.clear();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < CURRENCIES.length; i++) {
            // The base currency counts as chosen, so it can never be added.
            boolean chosen = CURRENCIES[i][0].equals(ExchangeRateAccount.currencybean.currencyflag);
            for (Currencybean bean : ExchangeRateAccount.currencybeans) {
                // Any match in the chosen list marks this code as taken. For example, with base
                // CNY and USD chosen, the lower list shows the six others.
                chosen |= bean.currencyflag.equals(CURRENCIES[i][0]);
            }
            if (!chosen) {
                Currencybean bean = new Currencybean();
                bean.currencyflag = CURRENCIES[i][0];
                bean.descript = CURRENCIES[i][1];
                bean.letter = CURRENCIES[i][2];
                bean.picid = FLAGS[i];
                toAdd.add(bean);
                names.add(bean.descript);
            }
        }
        // A new adapter is set each time, since names is rebuilt from scratch.
        addList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
