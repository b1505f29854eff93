/*
 * Connects a RollActivity to its layout. bind casts the untyped target and passes it to
 * createBinding. The Binding constructor then looks up each required view in the source and stores
 * it in the activity's fields. For clickable views it also attaches a debouncing listener that
 * forwards the click to target.onClick. The Binding keeps its own references to the five clickable
 * views so that unbind can detach their listeners. unbind then nulls the activity fields and its
 * own target, so a second call throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.roll;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class RollActivity$$ViewBinder<T extends RollActivity> implements ViewBinder{

	@Override
	public Unbinder bind (Finder finder, Object target, Object source){
		return createBinding(finder, (T) target, source);
	}

	public Unbinder createBinding(Finder finder, final T target, Object source) {
		return new Binding<T>(target, finder, source);
	}

	/**
	 * This is the object returned as the Unbinder. Its private View fields exist only so that
	 * unbind can clear the listeners the constructor sets.
	 */
	protected static class Binding<T extends RollActivity> implements Unbinder {
		protected T target;
		
	private View rightSelectView;
		
	private View shareView;
		
	private View deleteView;
		
	private View selectAllView;
		
	private View leftView;
		
		protected Binding(final T target, Finder finder, Object source) {
			this.target = target;
			target.navigate_title=finder.findRequiredViewAsType(source,R.id.navigate_title, "field 'navigate_title'", TextView.class);
			target.btn_navigate_right=finder.findRequiredView(source,R.id.btn_navigate_right, "field 'btn_navigate_right'");
		// A view that is both a field and a click target is found once as a plain View and kept
		// for unbind, then cast to the field's type. The description string names both the field
		// and the method, so an error about a missing view reports both.
		rightSelectView =finder.findRequiredView(source, R.id.tv_navigate_rightselect,"field 'tv_navigate_rightselect' and method 'onClick'");
		target.tv_navigate_rightselect=(TextView)finder.castView(rightSelectView, R.id.tv_navigate_rightselect, "field 'tv_navigate_rightselect'");
		// Every clickable view forwards to the same target.onClick, which tells the views apart by
		// id.
		rightSelectView.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}        });
			target.ly_navigate_rightselect=finder.findRequiredView(source,R.id.ly_navigate_rightselect, "field 'ly_navigate_rightselect'");
			target.tl_roll_option=finder.findRequiredViewAsType(source,R.id.tl_roll_option, "field 'tl_roll_option'", TabLayout.class);
			target.viewpager_roll=finder.findRequiredViewAsType(source,R.id.viewpager_roll, "field 'viewpager_roll'", ViewPager.class);
			target.rl_roll_file_func=finder.findRequiredViewAsType(source,R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
		shareView =finder.findRequiredView(source, R.id.iv_roll_file_share,"field 'iv_roll_file_share' and method 'onClick'");
		target.iv_roll_file_share=(ImageButton)finder.castView(shareView, R.id.iv_roll_file_share, "field 'iv_roll_file_share'");
		shareView.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}        });
		deleteView =finder.findRequiredView(source, R.id.iv_roll_file_delete,"field 'iv_roll_file_delete' and method 'onClick'");
		target.iv_roll_file_delete=(ImageButton)finder.castView(deleteView, R.id.iv_roll_file_delete, "field 'iv_roll_file_delete'");
		deleteView.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}        });
		selectAllView =finder.findRequiredView(source, R.id.tv_roll_file_selectall,"field 'tv_roll_file_selectall' and method 'onClick'");
		target.tv_roll_file_selectall=(TextView)finder.castView(selectAllView, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall'");
		selectAllView.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}        });
		// The left button has no field in the activity. It is looked up only to attach the click
		// listener and is never cast.
		leftView =finder.findRequiredView(source, R.id.btn_navigate_left,"method 'onClick'");
		leftView.setOnClickListener(new DebouncingOnClickListener() {@Override public void doClick(View v) {target.onClick(v);}        });
		}
		
		@Override
		public void unbind() {
			T target = this.target;
			// The target is cleared last below, so a null here means unbind has already run once.
			if(target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			target.navigate_title = null;
			target.btn_navigate_right = null;
			target.tv_navigate_rightselect = null;
			target.ly_navigate_rightselect = null;
			target.tl_roll_option = null;
			target.viewpager_roll = null;
			target.rl_roll_file_func = null;
			target.iv_roll_file_share = null;
			target.iv_roll_file_delete = null;
			target.tv_roll_file_selectall = null;
		// Listeners are detached before the references are dropped, because each anonymous
		// listener captures target and would otherwise keep the activity reachable from the view.
		rightSelectView.setOnClickListener(null);
			rightSelectView = null;
		shareView.setOnClickListener(null);
			shareView = null;
		deleteView.setOnClickListener(null);
			deleteView = null;
		selectAllView.setOnClickListener(null);
			selectAllView = null;
		leftView.setOnClickListener(null);
			leftView = null;
			this.target = null;
		}
	}
    
}
