/*
 * Builds an input field from an optional text label above an edit box, inside one vertical layout
 * that getView returns to the host. The edit box is placed in the button row, and that row is
 * added after the label. setChecked2 enables or disables the edit box and switches its text color
 * and background to match. The input type is stored as well as applied, so getInputType returns
 * the last value set.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class LabeledEditField extends ButtonGroup{
			/**
			 * Copy of the last type passed to setInputType, because the value is not read back
			 * from the edit box.
			 */
			private int inputType;
	/**
	 * Outer container returned by getView; it holds the label, if any, followed by the button row.
	 */
	private LinearLayout layout = new MidletContainer(this);
	TextView label;
	private EditText editText;
	@Override
	public void setChecked2(boolean checked) {
		// The parent state is updated first; the edit box then follows it in its enabled state and
		// its colors.
		super.setChecked2(checked);
		editText.setEnabled(checked);
		if(checked){
			editText.setTextColor(0xf0053868);
			editText.setBackgroundResource(R.drawable.texteditbg);
		}
		else{
			editText.setTextColor(0x60606060);
			editText.setBackgroundResource(R.drawable.texteditbg_disabled);
		}
	}
	

	
	public void setHint(String hint){
		this.editText.setHint(hint);
		this.editText.setHintTextColor(0x40000000);
	}
	public LabeledEditField(String name,String text,int defaultWidth,int inputType){
		
		
		// The vertical orientation puts the label above the row that holds the edit box.
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// setInputType has to run after this line, because it writes to editText.
		editText=new ClickAwareEditText(this,MIDlet.getContext(),this);
		setInputType(inputType);
		
		
		editText.setTextColor(0xf0053868);
		editText.setText(text);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
		editText.setBackgroundResource(R.drawable.texteditbg);
		
		// 36 density-independent pixels, converted by MIDlet.dp, so the box keeps a usable height
		// on any screen density.
		editText.setMinimumHeight(MIDlet.dp(36));
		
		// The drawable may fail to load, so the alpha of 160 out of 255 is applied only when a
		// background exists.
		if(editText.getBackground() != null) {
			editText.getBackground().setAlpha(160);
		}
		
		// When no name is given, no label view is created, and the field shows only the edit box.
		if(name!=null&&name!=""){
			label=new TextView(MIDlet.getContext());
			label.setTextColor(0xf0000000);
			label.setText(name);
			label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(label);
		}
		// The row must hold the edit box before the row itself is added to the layout.
		getButtonRow().addView(editText);
		layout.addView(getButtonRow());
		layout.invalidate();
	}
	public String getText(){
		return editText.getText().toString();
	}
	public void setText(String newText){
		this.editText.setText(newText);
	}
	
	@Override
	protected View getRootView() {
		return null;
	}
	/**
	 * Returns the edit box's laid-out width, which Android reports as 0 before the first layout
	 * pass.
	 */
	public int getTextWidth(){
		return editText.getWidth();
	}
	public void setInputType(int type){
		editText.setInputType(type);
		this.inputType=type;
	}
	public int getInputType() {
		
		return inputType;
	}


	@Override
	public String getTitle() {
		return label.getText().toString();
	}


	@Override
	public void setName(String name) {
		this.label.setText(name);
		
	}


	@Override
	public View getView() {
		return layout;
	}
}
