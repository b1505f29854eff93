/*
 * Feeds an expandable list of product pages: each group is a page, and each row is one of its
 * products with a radio button, name, description, validity text and a price in the selected
 * currency. The number of groups shown comes from setGroupCount, not from the list, so positions
 * past the page list fall back to empty header text and no children. Child rows use two layouts,
 * with a spacer variant ending each group except the final page. The view-type methods keep the
 * two layouts apart when views are recycled.
 */
package com.zendevo.cloudipc.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.entity.ProductPage;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [产品列表适配器]<br/>
 */
public class CloudProductAdapter extends BaseExpandableListAdapter
{
    private Context context;
    
    private List<ProductPage> groups = new ArrayList<>();
    
    private ListView listView;
    
    private String currency = CurrencyCode.USD.toString();
    
    /**
     * Starts at 0, so no group is displayed until setGroupCount is called, and it may differ from
     * groups.size().
     */
    private int groupCount = 0;
    
    public CloudProductAdapter(Context c, List<ProductPage> list, ListView listView)
    {
        context = c;
        groups = list;
        this.listView = listView;
    }
    
    @Override
    public int getGroupCount()
    {
        return groupCount;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Guards positions beyond the page list, which occur when groupCount exceeds
        // groups.size().
        if (groups.size() > groupPosition)
        {
            return groups.get(groupPosition).getProductCount();
        }
        return 0;
    }
    
    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groups.get(groupPosition).getProduct(childPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds()
    {
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.cloud_service_product_group, null);
        }
        TextView text = (TextView)convertView.findViewById(R.id.cloud_product_group);
        if (groups.size() > groupPosition)
        {
            text.setText(groups.get(groupPosition).getCursor());
        }
        else
        {
            text.setText("");
        }
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent)
    {
        // The layout is chosen only when inflating; a recycled view already matches because
        // getChildType separates the two kinds.
        if (convertView == null)
        {
            if (getChildType(groupPosition, childPosition) == 1)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_product_space, null);
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_product, null);
            }
        }
        
        // There is no bounds check here because the list only asks for children below
        // getChildrenCount, which is zero for missing pages.
        CloudProductInfo product = groups.get(groupPosition).getProduct(childPosition);
        
        RadioButton rb = (RadioButton)convertView.findViewById(R.id.cloud_product_check);
        
        TextView name = (TextView)convertView.findViewById(R.id.cloud_product_name);
        
        TextView price = (TextView)convertView.findViewById(R.id.tv_cloud_product_price);
        
        TextView desc = (TextView)convertView.findViewById(R.id.tv_cloud_product_name);
        
        TextView currencyDesc = (TextView)convertView.findViewById(R.id.tv_cloud_product_currencydesc);
        
        rb.setChecked(product.isSelect());
        
        name.setText(product.getName());
        
        price.setText(formatPrice(product.getCurrencys()));
        
        desc.setText(product.getDesc());
        
        currencyDesc.setText(product.getValidDesc());
        
        return convertView;
    }
    
    /**
     * Returns the price of the first entry whose getUsername equals the current currency, as its
     * symbol followed by getPassword; for example, currency "EUR" and an entry ("EUR", "4.99")
     * give "€4.99". A null list, no match, or a currency other than USD, EUR or GBP yields an
     * empty string.
     */
    private String formatPrice(List<CloudAccount> list)
    {
        if (list != null)
        {
            for (CloudAccount var : list)
            {
                if (currency.equals(var.getUsername()))
                {
                    if (CurrencyCode.USD.toString().equals(currency))
                        return "$" + var.getPassword();
                    
                    if (CurrencyCode.EUR.toString().equals(currency))
                        return "€" + var.getPassword();
                    
                    if (CurrencyCode.GBP.toString().equals(currency))
                        return "￡" + var.getPassword();
                }
            }
        }
        return "";
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
    
    @Override
    public int getChildTypeCount()
    {
        return 2;
    }
    
    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        // Type 1 (the spacer layout) marks the last child of every group except the final page.
        // With three pages of two products each, child 1 of groups 0 and 1 is type 1, and child 1
        // of group 2 is type 0. Positions past the page list get a count of 0, so last is false.
        boolean last = childPosition == getChildrenCount(groupPosition) - 1;
        return (last && (groups.size() - 1) != groupPosition) ? 1 : 0;
    }
    
    public void setCurrency(String currency)
    {
        this.currency = currency;
    }
    
    public Object getCurrency()
    {
        return currency;
    }
    
    public void setGroupCount(int groupCount)
    {
        // Zero means use the current size of the page list; any other value is taken as is, even
        // if it is larger.
        if (groupCount != 0)
        {
            this.groupCount = groupCount;
        }
        else
        {
            this.groupCount = groups.size();
        }
    }
    
    public void expandAllGroups()
    {
        // Only opens groups already counted, so call setGroupCount first; it does nothing when no
        // list view was given.
        if (listView != null)
        {
            for (int i = 0; i < groupCount; i++)
            {
                ((ExpandableListView)listView).expandGroup(i);
            }
        }
    }
}
