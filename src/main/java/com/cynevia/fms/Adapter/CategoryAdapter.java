/*
 * Feeds a list of CategoryDataModel items to an adapter view, showing each item's service text in
 * one row of layout_category_item. The list is kept by reference, so it must stay non-null, and
 * changes to it show only once the view asks again for count and rows.
 */
package com.cynevia.fms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.CategogyModule.CategoryDataModel;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    List<CategoryDataModel> categoryDataModelList;

    Context context;


    public CategoryAdapter(Context context, List<CategoryDataModel> categoryDataModelList) {
        this.context = context;
        this.categoryDataModelList = categoryDataModelList;
    }

    @Override
    public int getCount() {
        return categoryDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryDataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they don't follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, and only its text is replaced below.
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_item, parent, false);
        CategoryDataModel categoryDataModel=categoryDataModelList.get(position);
        TextView txt_catergory=convertView.findViewById(R.id.txt_catergory);
        txt_catergory.setText(categoryDataModel.getService());


        return convertView;
    }
}
