/*
 * LinearLayout that forces its height to equal its measured width, so its children are laid out in
 * a square.
 */
package cn.galnefen.rededu.util.AblumManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout
{

	public SquareLayout( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super(context, attrs, defStyleAttr);
	}

	public SquareLayout( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}

	public SquareLayout( Context context)
	{
		super(context);
	}

	@SuppressWarnings( "SuspiciousNameCombination" )
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// getDefaultSize takes the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED, which
		// yields the width the parent offers.
		super.setMeasuredDimension(super.getDefaultSize(0, widthMeasureSpec), super.getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		width = MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		// height follows width so the layout stays square
		height = width;
		// Both specs are now EXACTLY the width: offered 300 wide and up to 800 tall, the layout
		// measures 300x300.
		super.onMeasure(width, height);
	}
}
