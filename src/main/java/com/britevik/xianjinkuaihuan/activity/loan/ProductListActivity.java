/*
 * Shows one lender, identified by the ID extra, and that lender's products. It fetches page 1 of
 * loan_MyLoanList, fills the lender header, and appends the parsed products to productModelList,
 * the list the adapter draws from. Tapping a row opens LendActivity for that product with
 * isProductIn true, so LendActivity leaves its link back to this list unshown.
 */
package com.britevik.xianjinkuaihuan.activity.loan;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ImageLoadTool;
import com.britevik.common.ui.BaseActivity;
import com.britevik.xianjinkuaihuan.R;
import com.britevik.xianjinkuaihuan.adapter.ProductAdapter;
import com.britevik.xianjinkuaihuan.api.APIManager;
import com.britevik.xianjinkuaihuan.customview.NoScrollListView;
import com.britevik.xianjinkuaihuan.model.ProductModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_product_list)
public class ProductListActivity extends BaseActivity  {


    @ViewById
    ImageView    iv_lend_head;
    @ViewById
    NoScrollListView   list_product;
    @ViewById
    public TextView tv_lend_name;
    @ViewById
    public TextView tv_lend_mobile;
    @ViewById
    public TextView tv_lend_jc;
    @ViewById
    public TextView tv_lend_jr;
    @ViewById
    TextView mToolbarTitleTV;

    /**
     * Built in initView over productModelList itself, so fillView only has to append to the list
     * and call notifyDataSetChanged.
     */
    ProductAdapter productAdapter;
    @Extra
    String ID;

    private List<ProductModel> productModelList = new ArrayList<>();

    /**
     * "dynamic" holds a JSON string that is parsed again. Its "List" field is parsed with fastjson
     * into ProductModel objects, which are appended rather than replacing earlier items. A missing
     * key throws JSONException, which skips the rest of the method.
     */
    void fillView(JSONObject response){
        try {

            JSONObject dynamic = new JSONObject(response.getString("dynamic"));

            ImageLoader.getInstance().displayImage(dynamic.getString("HeadImg"),iv_lend_head, ImageLoadTool.options);
            tv_lend_name.setText(Global.clearNull(dynamic.getString("TrueName")));
            tv_lend_mobile.setText(Global.clearNull(dynamic.getString("Mobile")));
            tv_lend_jc.setText(Global.clearNull(dynamic.getString("CBalance")));
            tv_lend_jr.setText(Global.clearNull(dynamic.getString("JBalance")));

            List<ProductModel> nList = com.alibaba.fastjson.JSONObject.parseArray(dynamic.getString("List"), ProductModel.class);
            productModelList.addAll(nList);
            productAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void getLendProductList(){
        showBlackLoading();
        // Requests only page 1 for the given ID; on failure the screen closes.
        APIManager.getInstance().loan_MyLoanList(this, 1,this.ID,new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                fillView(response);
                hideProgressDialog();
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
                finish();
            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @AfterViews
    void initView() {
        mToolbarTitleTV.setText("全部回收");

        // The adapter is attached before the fetch starts, so fillView always finds it.
        productAdapter = new ProductAdapter(this, productModelList, R.layout.item_product);
        list_product.setAdapter(productAdapter);
        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes productModelList directly, because the adapter shows
                // that same list.
                ProductModel model = productModelList.get(position);
                LendActivity_.intent(ProductListActivity.this).ID(model.getID()).isProductIn(true).start();
            }
        });


        getLendProductList();
    }

}
