/*
 * Fills a list with at most three kitchen comments. Each row shows the user name, a reformatted
 * date, the text, a star grid and a grid of review pictures. getView builds a new row on every
 * call and fills it straight from the comment at that position. Tapping a picture opens
 * ImagePagerActivity on the full set of that comment's images, starting at the tapped one.
 */
package com.cytavan.homemeal.ui.Adapter.homeAdapter.kitchenAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartenix.app.ui.ImagePagerActivity;
import com.cytavan.WidgetWarehouse.girdview.NoScrollGridView;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Home.Comment;
import com.cytavan.homemeal.ui.Adapter.StarAdapter;
import com.cytavan.homemeal.ui.Adapter.mineAdapter.MyComment.MyCommentGridViewAdapter;
import com.cytavan.homemeal.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by the list passed to the constructor, so the adapter shows the caller's list
     * itself.
     */
    List<Comment> listComment = new ArrayList<>();

    public CommentDetailAdapter(Context context, List<Comment> listComment) {
        this.context = context;
        this.listComment = listComment;

    }

    /**
     * Caps the shown rows at three. For example, five comments give 3 and two give 2.
     */
    @Override
    public int getCount() {
        if (listComment.size() <= 3)
            return listComment.size();
        else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new row on every call, so this holder only groups
        // lookups within one call.
        ViewHolder holder = new ViewHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_kitchen_comment_pic, null);
        holder.tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
        holder.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        holder.tv_shop_time = (TextView) itemView.findViewById(R.id.tv_shop_time);

        holder.star_gridview = (NoScrollGridView) itemView.findViewById(R.id.star_gridview);
        holder.gridview = (NoScrollGridView) itemView.findViewById(R.id.gridview);
        Comment comment = listComment.get(position);
        if (comment != null) {

            // Prefers the user name and falls back to the nickname. If both are empty, the name
            // view keeps the layout's text.
            if (!TextUtils.isEmpty(comment.getUserName())) {
                holder.tv_shop_name.setText(comment.getUserName());
            } else if (!TextUtils.isEmpty(comment.getNickName())) {

                holder.tv_shop_name.setText(comment.getNickName());
            }


            if (!TextUtils.isEmpty(comment.getCreateDate())) {
                // The stored date is reformatted by DateUtils before display.
                String time = DateUtils.ChangeDateFormat(comment.getCreateDate());
                holder.tv_shop_time.setText(time);
            }


            // The content view is hidden when the comment has no text, so the layout closes the
            // gap.
            if(!TextUtils.isEmpty(comment.getContent())) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(comment.getContent());
            }else {
               holder.tv_content.setVisibility(View.GONE);
            }


            StarAdapter adt = new StarAdapter(context, comment.getStar());
            holder.star_gridview.setAdapter(adt);


            if (!TextUtils.isEmpty(comment.getReviewImage())) {
                List<String> list = new ArrayList<String>();
                final List<String> imagePath = new ArrayList<String>();
                // The review images are one comma-separated string. For example, "a.jpg,b.jpg"
                // gives two thumbnails in list and two full addresses in imagePath at matching
                // indexes.
                String[] urls = comment.getReviewImage().split("\\,");
                for (String url : urls) {
                    list.add(url);
                    imagePath.add("http://images.example/" + url);
                }

                // The thumbnail grid gets the bare names, while the pager gets the prefixed
                // addresses.
                MyCommentGridViewAdapter pic = new MyCommentGridViewAdapter(context, list);
                holder.gridview.setAdapter(pic);
                holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("position", position);
                        intent.putStringArrayListExtra("images", (ArrayList<String>) imagePath);
                        // FLAG_ACTIVITY_NEW_TASK lets the pager start from any Context, not only
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);


                    }
                });

            }else{
                // Hides the picture grid when the comment has no review images.
                holder.gridview.setVisibility(View.GONE);
            }


        }
        return itemView;
    }

    /**
     * Plain field bag. It is never stored as a tag on the view.
     */
    public class ViewHolder {
        public TextView tv_shop_name;
        public TextView tv_content;
        public TextView tv_shop_time;
        public NoScrollGridView gridview;
        public NoScrollGridView star_gridview;
    }
}
