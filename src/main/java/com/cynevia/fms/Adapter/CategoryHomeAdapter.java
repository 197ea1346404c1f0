/*
 * Binds a list of CategoryDataModel items to an adapter view, each row a layout_category_main_item
 * showing the item's service text. It matches the adapter over layout_category_item in every step
 * but the layout it inflates; the list is held by reference and must not be null.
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

public class CategoryHomeAdapter extends BaseAdapter {

    List<CategoryDataModel> categoryDataModelList;

    Context context;


    public CategoryHomeAdapter(Context context, List<CategoryDataModel> categoryDataModelList) {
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
        // Position doubles as id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation happens only for a new row; a recycled one keeps its views and just gets new
        // text.
        if (convertView == null) convertView = li.inflate(R.layout.layout_category_main_item, parent, false);
        CategoryDataModel categoryDataModel=categoryDataModelList.get(position);
        TextView txt_catergory=convertView.findViewById(R.id.txt_catergory);
        txt_catergory.setText(categoryDataModel.getService());

        return convertView;
    }
}
