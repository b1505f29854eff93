/*
 * Lays out radio buttons vertically and lets them act as one group, reaching buttons that are
 * direct children and buttons one level down inside LinearLayout children, so rows of buttons can
 * share a group. addView gives each such button a click handler that calls checkExclusively. That
 * method checks the clicked button, unchecks the rest and reports to the RadioCheckedListener.
 * Separately, HierarchyChangeForwarder attaches CheckedChangeHandler to direct RadioButton
 * children, and that handler maintains checkedId, the value getCheckedRadioButtonId returns.
 * suppressCheckCallback is shared state that mutes the handler while the group itself changes a
 * button.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MultiLineRadioGroup extends LinearLayout {

	public interface RadioCheckedListener {
		void onRadioChecked(MultiLineRadioGroup rg, int checkedId);
	}
	
	/**
	 * Id of the checked direct-child button, or -1 for none; CheckedChangeHandler is attached only
	 * to direct children, so a checked button nested in a LinearLayout is not recorded here.
	 */
	private int checkedId;
	
	/**
	 * While true, CheckedChangeHandler returns at once; it is set only around the group's own
	 * setChecked calls and reset right after them.
	 */
	private boolean suppressCheckCallback = false;
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	
	private HierarchyChangeForwarder hierarchyForwarder;
	
	private RadioCheckedListener checkedCallback;
	
	public MultiLineRadioGroup(Context context)
	{
		super(context);
		
		checkedId = -1;
		setOrientation(VERTICAL);
		initListeners();
	}
	
	public MultiLineRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		checkedId = -1;
		setOrientation(VERTICAL);
		initListeners();
	}
	
	private void initListeners()
	{
		checkedChangeListener = new CheckedChangeHandler();
		
		hierarchyForwarder = new HierarchyChangeForwarder();
		
		// Goes to the superclass because the override below only stores a delegate; installing the
		// forwarder in the constructor means children inflated from XML are seen as they are
		// added.
		super.setOnHierarchyChangeListener(hierarchyForwarder);
	}
	
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener)
	{
		// A caller's hierarchy listener is kept as the forwarder's delegate, so the forwarder
		// still handles each child first and then passes the event on.
		hierarchyForwarder.delegate = listener;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		// Re-applies a stored checked id with the handler muted, so the button is checked without
		// CheckedChangeHandler running, then stores the id again.
		if (checkedId != -1)
		{
			suppressCheckCallback = true;
			
			setButtonChecked(checkedId, true);
			
			suppressCheckCallback = false;
			
			setCheckedId(checkedId);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// For a LinearLayout child, only the buttons it holds at this moment get click handlers;
		// buttons added to it later are not wired, and deeper nesting is not searched.
		if (child instanceof RadioButton)
		{
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					((RadioButton)v).setChecked(true);
					// checkExclusively calls checkedCallback with the id of the button it checks.
					// The call that follows reports the clicked id again.
					checkExclusively((RadioButton)v);
					if (null != checkedCallback)
						checkedCallback.onRadioChecked(MultiLineRadioGroup.this, v.getId());
				}
				
			});
		}
		else if (child instanceof LinearLayout)
		{
			LinearLayout vg = (LinearLayout)child;
			
			final int len = vg.getChildCount();
			
			for (int i = 0; i < len; ++i)
			{
				View vi = vg.getChildAt(i);
				
				if (vi instanceof RadioButton)
				{
					((RadioButton)vi).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							((RadioButton)v).setChecked(true);
							checkExclusively((RadioButton)v);
							if (null != checkedCallback)
								checkedCallback.onRadioChecked(MultiLineRadioGroup.this, v.getId());
						}
						
					});
				}
			}
		}
		
		super.addView(child, index, params);
	}
	
	/**
	 * Scans the same two levels as addView: the matching button is checked and reported to
	 * checkedCallback, and every other button is unchecked. If defaultRb is not found, all buttons
	 * end up unchecked and nothing is reported. Unchecking a direct child runs
	 * CheckedChangeHandler, which clears checkedId when that child was the stored one.
	 */
	public void checkExclusively(RadioButton defaultRb) {
		RadioButton rb;
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = this.getChildAt(i);
			if (view instanceof RadioButton) {
				rb = (RadioButton) view;
				if (rb == defaultRb)
					rb.setChecked(true);
				else
					rb.setChecked(false);
				if (null != checkedCallback && rb == defaultRb)
					checkedCallback.onRadioChecked(MultiLineRadioGroup.this,
							view.getId());
			} else if (view instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout) view;
				final int len = linear.getChildCount();
				for (int j = 0; j < len; j++) {
					View pview = linear.getChildAt(j);
					if (pview instanceof RadioButton) {
						rb = (RadioButton) pview;
						if (rb == defaultRb)
							rb.setChecked(true);
						else
							rb.setChecked(false);
						if (null != checkedCallback && rb == defaultRb)
							checkedCallback.onRadioChecked(
									MultiLineRadioGroup.this, rb.getId());
					}
				}
			}
		}
	}
	
	private void setCheckedId(int id)
	{
		checkedId = id;
	}
	
	private void setButtonChecked(int checkedId, boolean checked)
	{
		// findViewById searches the whole subtree, so this can reach nested buttons too; a missing
		// id or a view that is not a RadioButton is ignored.
		View rView = findViewById(checkedId);
		
		if (rView != null && rView instanceof RadioButton)
		{
			((RadioButton)rView).setChecked(checked);
		}
	}
	
	public int getCheckedRadioButtonId()
	{
		return checkedId;
	}
	
	public void setOnCheckedChangeListener(RadioCheckedListener listener)
	{
		checkedCallback = listener;
	}
	
	private class HierarchyChangeForwarder implements OnHierarchyChangeListener
	{
		private OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			
			if (parent == MultiLineRadioGroup.this && child instanceof RadioButton)
			{
				// A button without an id (-1, View.NO_ID) gets its hash code as id so checkedId
				// can refer to it.
				if (child.getId() == -1)
				{
					child.setId(child.hashCode());
				}
				
				((RadioButton)child).setOnCheckedChangeListener(checkedChangeListener);
			}
			
			if (delegate != null)
				delegate.onChildViewAdded(parent, child);
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			
			// Detaches the handler so a removed button no longer changes checkedId.
			if (parent == MultiLineRadioGroup.this && child instanceof RadioButton)
			{
				((RadioButton)child).setOnCheckedChangeListener(null);
			}
			
			if (delegate!= null)
				delegate.onChildViewRemoved(parent, child);
		}
	}
	
	private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			if (suppressCheckCallback)
				return;

			// An uncheck only matters for the stored button, which puts checkedId back to -1.
			if (!isChecked)
			{
				if (buttonView.getId() == checkedId)
					setCheckedId(-1);
				return;
			}

			// Unchecking the previous button with the flag set keeps that nested onCheckedChanged
			// call from resetting checkedId. Example: A is stored and B becomes checked, so A is
			// unchecked quietly and checkedId becomes B's id.
			suppressCheckCallback = true;
			
			if (checkedId != -1)
			{
				setButtonChecked(checkedId, false);
			}
			
			suppressCheckCallback = false;
			
			int id = buttonView.getId();
			
			setCheckedId(id);
		}
	}
	
	public static class RadioLayoutParams extends LayoutParams
	{
		public RadioLayoutParams(Context c, AttributeSet attr)
		{
			super(c, attr);
		}
		
		public RadioLayoutParams(int w, int h)
		{
			super(w, h);
		}

		/**
		 * A missing layout_width or layout_height falls back to WRAP_CONTENT, so children declared
		 * in XML may leave either one out.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttribute,
				int heightAttribute) {
			
			if (a.hasValue(widthAttribute))
			{
				width = a.getLayoutDimension(widthAttribute, "layout_width");
			}
			else
			{
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttribute))
			{
				height = a.getLayoutDimension(heightAttribute, "layout_height");
			}
			else
			{
				height = WRAP_CONTENT;
			}
		}
	}

    @Override
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports the group to accessibility services under the RadioGroup class name, here and in
        // the node info below.
        event.setClassName(RadioGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGroup.class.getName());
    }
}
