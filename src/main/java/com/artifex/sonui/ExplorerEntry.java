/*
 * Holds one item shown in the explorer: its type, path, title, optional subtitle and display name,
 * plus a thumbnail filled in later and an optional cloud file. The three constructors differ only
 * in which of these they set.
 */
package com.artifex.sonui;

import android.graphics.Bitmap;

public class ExplorerEntry
{

	public final String type;

	public final String path;

	public final String title;

	public final String subtitle;

	public final String displayName;

	public Bitmap thumbnail;

	public CloudStorage file;

	/**
	 * The title and the display name both take name; subtitle and file stay null.
	 */
	public ExplorerEntry(String type, String path, String name)
	{
		this.type = type;
		this.path = path;
		this.title = name;
		this.subtitle = null;
		this.thumbnail = null;
		this.file = null;
		this.displayName = name;
	}

	/**
	 * Keeps a display name separate from the title; subtitle and file stay null.
	 */
	public ExplorerEntry(String type, String path, String name, String displayName)
	{
		this.type = type;
		this.path = path;
		this.title = name;
		this.subtitle = null;
		this.thumbnail = null;
		this.file = null;
		this.displayName = displayName;
	}

	/**
	 * The only constructor that sets subtitle and file; the display name copies the title.
	 */
	public ExplorerEntry(String type, String path, String title, String subtitle, CloudStorage file)
	{
		this.type = type;
		this.path = path;
		this.title = title;
		this.subtitle = subtitle;
		this.thumbnail = null;
		this.file = file;
		displayName = title;
	}
}
