package com.branovio.withlearn.view;

/**
 * One row of a help page: an "image" row shows imageRes, a "text" row shows title and content.
 * Written from its callers, the help activities and WLHelpAdapter.
 */
public class HelpItem
{
	private String type;
	private int imageRes;
	private String title;
	private String content;

	public HelpItem(String type, int imageRes, String title, String content)
	{
		this.type = type;
		this.imageRes = imageRes;
		this.title = title;
		this.content = content;
	}

	public String getType() { return type; }

	public int getImageRes() { return imageRes; }

	public String getTitle() { return title; }

	public String getContent() { return content; }
}
