package com.zallevel.huilian.widget;

/** 
* @ClassName: ViewBaseAction 
* @Description: view行为接口
*  
*/
public interface ViewBaseAction
{
	/**
	 * Makes the view visible; hide() is the reverse.
	 */
	public void show();

	public void hide();
	
}
