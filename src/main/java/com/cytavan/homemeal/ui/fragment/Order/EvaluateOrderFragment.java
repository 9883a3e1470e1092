/*
 * Shows a review form for one order and submits it in two phases. The first row rates the shop,
 * and each later row rates one dish and can hold up to three picked photos, kept as a List in that
 * row's photo grid tag. Commit posts one image upload per dish row at the same time; each success
 * stores its returned URLs in evaluate_pic under its row index and counts up asyStep. Once asyStep
 * equals the dish count, EvaluateOrder sends the shop stars and text with a JSON array of dish
 * reviews. A successful reply ends the activity with result code 2 and the order's position.
 */
package com.cytavan.homemeal.ui.fragment.Order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.common.HomeApplication;
import com.cytavan.homemeal.model.BaseResult;
import com.cytavan.homemeal.model.Order.AllOrder;
import com.cytavan.homemeal.model.Order.Evaluate;
import com.cytavan.homemeal.model.Order.ListOrderEntity;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.Adapter.orderAdapter.PhotoAdapter;
import com.cytavan.homemeal.utils.ImageLoaderUtils;
import com.cytavan.homemeal.utils.MD5Utils;
import com.cytavan.homemeal.utils.MapSortUtril;
import com.cytavan.homemeal.utils.ToastUtil;
import com.cytavan.homemeal.widget.MaterialProgressDialog;
import com.cytavan.photopick.activities.PhotoSelectionActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each row is a layout_evaluate view in linear_evaluate, and that view's tags carry its state, so
 * a row's child index is the key that joins the view, the dish and its upload result.
 */
public class EvaluateOrderFragment extends Fragment implements View.OnClickListener {//订单评论页面
    public static final char EvaluateOrderFragmentTag = 'g';
    /**
     * Row index of the dish whose photo picker is open. It is set just before
     * PhotoSelectionActivity starts and read back in onActivityResult to find the row that
     * receives the photos, and it stays -1 until a picker has been opened.
     */
    private int label = -1;
    /**
     * The order's position from the launching intent, or -1 if absent; it is handed back in the
     * result intent after a successful comment.
     */
    private int position;
    private StarAdapter tangchiStarAdapter;
    private TextView tv_commit;
    private LinearLayout linear_evaluate;
    /**
     * Upload results, one single-entry map per successful dish upload, keyed by the row's index in
     * linear_evaluate, with the comma-joined image URLs as the value. It is cleared at each commit
     * and read by getEvaluateContent.
     */
    private List<Map<Integer, String>> evaluate_pic;
    private MaterialProgressDialog materialProgressDialog;
    View rootEvaluateOrderFragmentView;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Number of dish rows, which is how many upload success replies must arrive before the order
     * comment is sent.
     */
    private int step;
    /**
     * Count of upload success replies in the current commit, compared against step.
     */
    private int asyStep = 0;
    private AllOrder allOrder;
    private List<ListOrderEntity> listOrder;
    private String Name;
    private String ShopImage;
    private String BusinessId;
    private HomeApplication homeApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        asyncHttpClient = new AsyncHttpClient();
        // AsyncHttpClient timeouts are in milliseconds, so requests give up after 6 seconds.
        asyncHttpClient.setTimeout(6000 * 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootEvaluateOrderFragmentView = inflater.inflate(R.layout.fragment_evaluate_order, container, false);
        init(rootEvaluateOrderFragmentView, inflater);
        return rootEvaluateOrderFragmentView;
    }


    private void init(View rootEvaluateOrderFragmentView, LayoutInflater inflater) {
        TextView tv_title = (TextView) rootEvaluateOrderFragmentView.findViewById(R.id.tv_title);
        tv_title.setText("评价");
        homeApplication = (HomeApplication) getActivity().getApplication();
        linear_evaluate = (LinearLayout) rootEvaluateOrderFragmentView.findViewById(R.id.linear_evaluate);
        tv_commit = (TextView) rootEvaluateOrderFragmentView.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        evaluate_pic = new ArrayList<>();
        materialProgressDialog = new MaterialProgressDialog(getActivity());
        // The order arrives as a serialized AllOrder in the activity intent's bundle. Without that
        // bundle no rows are built and allOrder stays null.
        Bundle bundle = getActivity().getIntent().getBundleExtra("INTENT_BUNDLE");
        position = getActivity().getIntent().getIntExtra("position", -1);
        if (bundle != null) {
            allOrder = (AllOrder) bundle.getSerializable("allOrder");
            Name = allOrder.getName();
            ShopImage = allOrder.getShopImage();
            BusinessId = allOrder.getBusinessId() + "";
            listOrder = allOrder.getListOrder();
            creatView(listOrder, inflater);
        }
    }

    private void creatView(final List<ListOrderEntity> list, final LayoutInflater inflater) {
        // step is the dish count, while the container ends up holding one more child than this,
        // because index 0 is the shop row.
        step = list.size();
        // Runs list.size() + 1 times: i == 0 builds the shop row and each i >= 1 builds the row
        // for list.get(i - 1), so child i of linear_evaluate always maps to dish i - 1. For two
        // dishes this adds three rows, at indexes 0, 1 and 2.
        for (int i = 0; i < list.size() + 1; i++) {
            View view = inflater.inflate(R.layout.layout_evaluate, null);
            final RelativeLayout relative_photo = (RelativeLayout) view.findViewById(R.id.relative_photo);
            final LinearLayout linear_photo = (LinearLayout) view.findViewById(R.id.linear_photo);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView img_shop = (ImageView) view.findViewById(R.id.img_shop);
            EditText et_evaluate = (EditText) view.findViewById(R.id.et_evaluate);
            NoScrollGridView star_gridview = (NoScrollGridView) view.findViewById(R.id.star_gridview);
            final LinearLayout linear_tangchi = (LinearLayout) view.findViewById(R.id.linear_tangchi);
            final NoScrollGridView noSrollListView_photo = (NoScrollGridView) view.findViewById(R.id.noSrollListView_photo);
            if (i == 0) {
                ImageLoader.getInstance().displayImage("http://server.example/" + ShopImage, img_shop, ImageLoaderUtils.getDisplayImageOptions());
                tv_name.setText(Name);
                et_evaluate.setHint("请输入您对店铺的评价");
                relative_photo.setVisibility(View.GONE);
                tv_type.setText("服务态度");
                // Receive type 2 shows a second star row for the kitchen environment with its own
                // adapter; any other type hides it.
                if (allOrder.getReceiveType() == 2) {
                    linear_tangchi.setVisibility(View.VISIBLE);
                    TextView tv_tangchi = (TextView) view.findViewById(R.id.tv_tangchi);
                    NoScrollGridView star_gridview_tangchi = (NoScrollGridView) view.findViewById(R.id.star_gridview_tangchi);
                    tv_tangchi.setText("厨房环境");
                    tangchiStarAdapter = new StarAdapter(getActivity(), 0);
                    star_gridview_tangchi.setAdapter(tangchiStarAdapter);
                    star_gridview_tangchi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions are zero-based, so tapping the third star (position
                            // 2) sets the rating to 3.
                            tangchiStarAdapter.setSize(position + 1);
                        }
                    });
                } else {
                    linear_tangchi.setVisibility(View.GONE);
                }
            } else {
                ImageLoader.getInstance().displayImage("http://server.example/" + list.get(i - 1).getFirstImageUrl(), img_shop, ImageLoaderUtils.getDisplayImageOptions());
                tv_name.setText(list.get(i - 1).getCurrentMenuName());
                et_evaluate.setHint("请输入您对菜品的评价");
                // Only dish rows show the photo area; the shop row hides it, so only rows 1 and up
                // ever carry photos.
                relative_photo.setVisibility(View.VISIBLE);
                tv_type.setText("味道评价");

                // This list is the dish row's photo store. It lives in the grid's tag, and
                // onActivityResult, the long-press handler and commitEvaluate all fetch it from
                // there.
                final List<String> photos = new ArrayList<>();
                noSrollListView_photo.setTag(photos);
                final int finalI = i;
                linear_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker limit is what remains of three photos: with one photo already
                        // chosen, max_size is 2.
                        int size = ((List) noSrollListView_photo.getTag()).size();
                        // Records which row opened the picker, because the result callback carries
                        // no row information.
                        label = finalI;
                        Intent intent = new Intent(getActivity(), PhotoSelectionActivity.class);
                        intent.putExtra("max_size", 3 - size);
                        startActivityForResult(intent, PhotoSelectionActivity.REQUEST_SELECTION_PHOTOS_CODE);
                    }
                });
                PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), photos, false, this, finalI);
                noSrollListView_photo.setAdapter(photoAdapter);
                linear_photo.setTag(photoAdapter);
                noSrollListView_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        List<String> list = (List) noSrollListView_photo.getTag();
                        // A long press rebinds the grid to a new adapter over the same tag list,
                        // with its third argument set to true. Returning false leaves the event
                        // unconsumed.
                        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), list, true, EvaluateOrderFragment.this, finalI);
                        noSrollListView_photo.setAdapter(photoAdapter);
                        return false;
                    }
                });
            }
            // Every row, shop or dish, gets its own star adapter starting at 0, stored in the
            // grid's tag. EvaluateOrder and getEvaluateContent read the rating back through that
            // tag.
            final StarAdapter starAdapter = new StarAdapter(getActivity(), 0);
            star_gridview.setAdapter(starAdapter);
            star_gridview.setTag(starAdapter);
            star_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    starAdapter.setSize(position + 1);
                }
            });
            linear_evaluate.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results carrying the picker's own response code are handled. The target row
        // is found through label, so the photo button of that row must have set it.
        if (requestCode == PhotoSelectionActivity.REQUEST_SELECTION_PHOTOS_CODE && resultCode == PhotoSelectionActivity.RESPOND_SELECTION_PHOTOS_CODE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("selection_photos");
                System.out.println("图片路径：" + photos);
                View view = linear_evaluate.getChildAt(label);
                NoScrollGridView noSrollListView_photo = (NoScrollGridView) view.findViewById(R.id.noSrollListView_photo);
                LinearLayout linear_photo = (LinearLayout) view.findViewById(R.id.linear_photo);
                List<String> list = (List) noSrollListView_photo.getTag();
                // New paths are appended to the row's tag list in place, so the list that
                // commitEvaluate reads later already holds them.
                list.addAll(photos);
                PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), list, false, EvaluateOrderFragment.this, label);
                noSrollListView_photo.setAdapter(photoAdapter);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The add-photo button is pushed right by one x47 step per photo so it sits after
                // the thumbnails. With two photos its left margin is 2 × x47, and it stays x40
                // square.
                layoutParams.setMargins((int) (getResources().getDimension(R.dimen.x47) * list.size()), (int) getResources().getDimension(R.dimen.x10), 0, 0);
                layoutParams.width = (int) getResources().getDimension(R.dimen.x40);
                layoutParams.height = (int) getResources().getDimension(R.dimen.x40);
                linear_photo.setLayoutParams(layoutParams);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebinds the dish row at index to the given photo list and moves its add-photo button by the
     * same margin rule as onActivityResult.
     */
    public void setPhoto(int index, List<String> list) {
        View view = linear_evaluate.getChildAt(index);
        NoScrollGridView noSrollListView_photo = (NoScrollGridView) view.findViewById(R.id.noSrollListView_photo);
        LinearLayout linear_photo = (LinearLayout) view.findViewById(R.id.linear_photo);
        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), list, false, EvaluateOrderFragment.this, index);
        noSrollListView_photo.setAdapter(photoAdapter);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (getResources().getDimension(R.dimen.x47) * list.size()), (int) getResources().getDimension(R.dimen.x10), 0, 0);
        layoutParams.width = (int) getResources().getDimension(R.dimen.x40);
        layoutParams.height = (int) getResources().getDimension(R.dimen.x40);
        linear_photo.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                materialProgressDialog.setMessage("正在提交评论");
                materialProgressDialog.show();
                // The button stays disabled through the whole submit chain and is re-enabled only
                // on a failure path, which keeps repeated taps from starting a second upload
                // round.
                tv_commit.setClickable(false);
                commitEvaluate();
                break;
        }
    }

    private void commitEvaluate() {
        asyStep = 0;//每次提交重新计数
        // Old upload results are dropped as well, so a retry after a failure rebuilds evaluate_pic
        // from scratch.
        evaluate_pic.clear();
        // Each dish row, index 1 and up, starts its own upload even with no photos. Replies may
        // come back in any order, which is why results are keyed by row index rather than by
        // arrival.
        for (int i = 0; i < linear_evaluate.getChildCount(); i++) {
            if (i != 0) {
                View view = linear_evaluate.getChildAt(i);
                NoScrollGridView noSrollListView_photo = (NoScrollGridView) view.findViewById(R.id.noSrollListView_photo);
                List<String> photos = (List) noSrollListView_photo.getTag();
                uploadImage(photos, i);
            }
        }
    }

    /**
     * Builds one Evaluate per dish row with the trimmed text, the menu id and name from
     * listOrder.get(i - 1), the star count, and the URLs found in evaluate_pic under key i, or ""
     * if there are none. If several maps hold key i, the last one wins.
     */
    private String getEvaluateContent() {
        List<Evaluate> evaluates = new ArrayList<>();
        for (int i = 0; i < linear_evaluate.getChildCount(); i++) {
            if (i != 0) {
                View view = linear_evaluate.getChildAt(i);
                EditText et_evaluate = (EditText) view.findViewById(R.id.et_evaluate);
                NoScrollGridView star_gridview = (NoScrollGridView) view.findViewById(R.id.star_gridview);
                StarAdapter starAdapter = (StarAdapter) star_gridview.getTag();
                Evaluate evaluate = new Evaluate();
                evaluate.setContent(et_evaluate.getText().toString().trim());
                evaluate.setMenuId(listOrder.get(i - 1).getMenuId());
                evaluate.setMenuName(listOrder.get(i - 1).getCurrentMenuName());
                evaluate.setStar(starAdapter.getSize());
                evaluate.setReviewImage("");
                for (int c = 0; c < evaluate_pic.size(); c++) {
                    if (evaluate_pic.get(c).get(i) != null) {
                        evaluate.setReviewImage(evaluate_pic.get(c).get(i));
                    }
                }
                evaluates.add(evaluate);
            }
        }
        // fastjson serializes the list as a JSON array, which travels as the comment parameter.
        return JSON.toJSONString(evaluates);
    }

    private void uploadImage(List<String> photos, int num) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            files.add(new File(photos.get(i)));
        }
        //上传评论图片图片
        Map<String, String> map = new HashMap<>();
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        // Each upload carries its row index num so that its reply is stored against the right
        // dish.
        loadNetImage(asyncHttpClient, "http://server.example//api/Common/UploadImages", map, files, num);
    }

    /**
     * Sends the final order comment: shop text and shop stars from row 0, plus the dish array from
     * getEvaluateContent. It must run only after the uploads have answered, since the dish array
     * reads evaluate_pic.
     */
    private void EvaluateOrder() {
        //评价订单
        Map<String, String> map = new HashMap<>();
        map.put("orderId", allOrder.getCode());
        EditText et_evaluate = (EditText) linear_evaluate.getChildAt(0).findViewById(R.id.et_evaluate);
        String bcontent = et_evaluate.getText().toString();
        if (bcontent.equals("")) {
            map.put("bContent", "");
        } else {
            map.put("bContent", bcontent);
        }
        NoScrollGridView star_gridview = (NoScrollGridView) linear_evaluate.getChildAt(0).findViewById(R.id.star_gridview);
        StarAdapter starAdapter = (StarAdapter) star_gridview.getTag();
        int star = starAdapter.getSize();
        map.put("bStar", star + "");
        map.put("orderId", allOrder.getCode());
        map.put("comment", getEvaluateContent());
        map.put("appid", "1");
        map.put("userId", homeApplication.user.getUserId() + "");
        map.put("requestid", "YOUR_REQUEST_ID");
        loadNet(asyncHttpClient, "http://server.example//api/User/Comment", map);
    }

    private void loadNetImage(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map, List<File> files, final int num) {
        // For signing, MapSortUtril turns the map into one string, a salt is appended, and the MD5
        // result is added as sign. The sign and file parts are added after hashing, so they are
        // not covered by it.
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        // Files are sent as file[0], file[1] and so on, with type image/jpeg. A path that no
        // longer exists throws FileNotFoundException and is skipped. A row with no photos sends an
        // empty file field, so every dish row still makes one request.
        if (files.size() != 0) {
            for (int y = 0; y < files.size(); y++) {
                try {
                    params.put("file[" + y + "]", files.get(y), "image/jpeg");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            params.put("file", "");
        }
        Log.v("住家饭tag", url + "?" + params.toString());
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                materialProgressDialog.dismiss();
                tv_commit.setClickable(true);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // The counter rises on every success reply before the data and result checks, so a
                // dish whose upload the server refuses still counts toward step.
                asyStep++;
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // With null data, neither the URL storage nor the step check runs.
                if (baseResult.getData() != null) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://server.example//api/Common/UploadImages")) {
                            try {
                                // The data string is a JSON array of URLs that is joined with
                                // commas: ["a","b"] becomes "a,b".
                                JSONArray jsonArray = new JSONArray(baseResult.getData());
                                String reviewImage = "";
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    if (y == 0) {
                                        reviewImage += jsonArray.getString(y);
                                    } else {
                                        reviewImage += "," + jsonArray.get(y);
                                    }
                                }
                                Map<Integer, String> stringMap = new HashMap<Integer, String>();
                                stringMap.put(num, reviewImage);
                                evaluate_pic.add(stringMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // the order comment is sent once every dish's upload has answered
                    if (asyStep == step) {
                        EvaluateOrder();
                    }
                }
            }
        });
    }

    private void loadNet(AsyncHttpClient asyncHttpClient, final String url, Map<String, String> map) {
        String longvalue = MapSortUtril.MapSortToString(map);
        String md5str = MD5Utils.encryptMD5(longvalue + "YOUR_SIGN_SALT");
        RequestParams params = new RequestParams(map);
        params.put("sign", md5str);
        Log.v("住家饭tag", url + "?" + params.toString());
        // The comment is sent as a GET with the signed parameters in the query string, while the
        // image upload is a POST.
        asyncHttpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("住家饭tag：" + responseString);
                materialProgressDialog.dismiss();
                tv_commit.setClickable(true);
                ToastUtil.show(getActivity(), R.string.error_network);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                System.out.println("住家饭tag：" + result);
                Log.v("http", "" + result);
                BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
                // Only a reply whose data is non-null and is neither "[]" nor "[null]" is acted
                // on.
                if (baseResult.getData() != null && !baseResult.getData().equals("[]") && !baseResult.getData().equals("[null]")) {
                    if (baseResult.isResult()) {
                        if (url.equals("http://server.example//api/User/Comment")) {
                            System.out.println("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC:" + baseResult.getData());
                            materialProgressDialog.dismiss();
                            Intent intent=new Intent();
                            intent.putExtra("position",position);
                            // Result code 2 carries the order position back to the caller, and
                            // then the activity closes.
                            getActivity().setResult(2,intent);
                            getActivity().finish();
                        }
                    } else {
                        // A server-side refusal shows its message and re-enables commit. A retry
                        // then uploads every dish's photos again.
                        ToastUtil.show(getActivity(), baseResult.getMsg());
                        materialProgressDialog.dismiss();
                        tv_commit.setClickable(true);
                    }
                }
            }
        });
    }

}
