/*
 * Shows a grid of four approval types, each an icon with a label, and opens the matching approval
 * screen when one is tapped. initParams fills the parallel images and texts arrays and binds them
 * to the grid through a SimpleAdapter. The click listener then reads images again to choose the
 * target activity.
 */
package com.belriria.yishuji.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.belriria.yishuji.R;
import com.belriria.yishuji.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShengPiActivity extends BaseActivity {
    /**
     * Labels and icons are parallel arrays: texts[i] describes images[i].
     */
    private String[] texts = null;
    private int[] images = null;
    SimpleAdapter saImageItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_sp);
        // Needs only the content view set just above, so it can run before the title bar is set
        // up.
        initParams();

        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            setTitleBar(titleBar);
        }
    }

    public void setTitleBar(EaseTitleBar titleBar){
        titleBar.setTitle("审批");
        titleBar.setLeftImageResource(R.drawable.return_bt);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initParams() {
        images = new int[]{R.drawable.ty_icon, R.drawable.qj_icon, R.drawable.chucai_icon, R.drawable.baoxiao_icon
        };//图片资源
        texts = new String[]{"通用审批", "请假审批", "出差审批", "报销审批"
        };//文字描述
        //新建SimpleAdaper分别添加每个子item布局的图片和描述

        GridView gridview = (GridView) findViewById(R.id.gridview);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        // The fixed bound of 4 must match the length of both arrays. Longer arrays would leave
        // entries out, and shorter ones would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", images[i]);
            map.put("itemText", texts[i]);
            lstImageItem.add(map);
        }
        // Each key in the from array fills the view whose id sits at the same index in the to
        // array: itemImage goes to the ImageView and itemText to the TextView.
        saImageItems = new SimpleAdapter(this,
                lstImageItem,//数据来源
                R.layout.night_item,//night_item的XML实现
                //动态数组与ImageItem对应的子项
                new String[]{"itemImage", "itemText"},
                //ImageItem的XML文件里面的一个ImageView,一个TextView ID
                new int[]{R.id.itemImage, R.id.itemText});
        //添加并且显示
        gridview.setAdapter(saImageItems);
        //添加消息处理
        gridview.setOnItemClickListener(new ItemClickListener());

    }

    /**
     * An inner class, so it can read the images field of the enclosing activity.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        //当AdapterView被点击时调用
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowid) {
            // Dispatch goes through the drawable id at the clicked position, not the position
            // itself. Reordering the arrays keeps each icon going to its screen, but two entries
            // with the same icon could not be told apart.
            switch (images[position]) {
                //通用审批
                case R.drawable.ty_icon: {
                    Intent intent_task = new Intent(ShengPiActivity.this, ApplyActivity.class);
                    startActivity(intent_task);
                }
                break;
                //报销审批
                case R.drawable.baoxiao_icon: {
                    Intent intent_baoxiao = new Intent(ShengPiActivity.this, ExpenseActivity.class);
                    startActivity(intent_baoxiao);
                }
                break;
                //出差审批
                case R.drawable.chucai_icon: {
                    Intent sendIntent = new Intent(ShengPiActivity.this, TravelActivity.class);
                    startActivity(sendIntent);
                }
                break;
                //请假审批
                case R.drawable.qj_icon: {
                    // The leave-approval icon opens ApprovalActivity.
                    Intent spIntent = new Intent(ShengPiActivity.this, ApprovalActivity.class);
                    startActivity(spIntent);
                }
                break;
            }

        }

    }

}
