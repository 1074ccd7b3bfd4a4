/*
 * List adapter over photo folders that marks the selected folder with a check view. The selection
 * is stored as a folder name, not an index: setSelected records the name and refreshes the list,
 * and getView shows the check on every row whose folder name equals it. Each row shows the folder
 * name, its photo count and its cover image, loaded as a file URI through ImageInfo.toFileUri.
 */
package com.lormedex.feizao.common.photopick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    private String selectedPath = "";
    
    ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();
    
    public FolderAdapter(ArrayList<PhotoFolder> folders) {
        // Keeps the caller's list itself, so later changes to it appear after
        // notifyDataSetChanged.
        this.folders = folders;
    }
    
    public String getSelectedPath() {
        return selectedPath;
    }

    public void setSelected(int pos){
            // A position at or past the end is ignored; a negative position still reaches
            // folders.get and throws.
            if(pos<getCount()) {
                // Because a name is stored, folders sharing a name would all show as checked.
                selectedPath = folders.get(pos).getName();
                notifyDataSetChanged();
            }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        
        ViewHolder v = null;
        // Views are looked up once when a row is inflated and are kept in the tag for recycled
        // rows.
        if(convertView==null) {
            convertView=inflater.inflate(R.layout.photopick_list_item, parent,false);
            v=new ViewHolder();
            v.icon=(ImageView) convertView.findViewById(R.id.foldIcon);
            v.name=(TextView) convertView.findViewById(R.id.foldName);
            v.count=(TextView) convertView.findViewById(R.id.photoCount);
            v.check=convertView.findViewById(R.id.check);
            convertView.setTag(v);
        } else {
            v=(ViewHolder) convertView.getTag();
        }
        
        PhotoFolder folder = folders.get(position);
        String path = folder.getCoverPath();
        int count = folder.getPhotoCount();
        v.name.setText(folder.getName());
        // The count is formatted with the 张 suffix, for example 12 becomes "12张".
        v.count.setText(String.format("%d张", count));
        ImageLoader.getInstance().loadImage(parent.getContext(), v.icon, ImageInfo.toFileUri(path), 0, R.drawable.image_not_exist);

        // Visibility is set on both branches because a recycled row keeps the check state of the
        // row it showed before.
        if(folder.getName().equals(selectedPath)){
        	v.check.setVisibility(View.VISIBLE);
        }else{
        	// INVISIBLE rather than GONE keeps the row layout the same whether or not the folder
        	// is selected.
        	v.check.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;
        View check;
    }

}
