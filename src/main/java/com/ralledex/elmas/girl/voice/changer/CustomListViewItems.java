package com.ralledex.elmas.girl.voice.changer;

/**
 * Element type of FirstActivity.array_List_Items. Nothing reads a member of it.
 */
public class CustomListViewItems
{
}
