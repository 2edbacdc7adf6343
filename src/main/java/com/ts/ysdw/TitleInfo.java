package com.ts.ysdw;

/**
 * One album or track of the service, as Doudoures fills it from a JSON object of an answer.
 */
public class TitleInfo {
	public String mStrUrl;
	public String mStrTitle;
	public String mncodeID;
	public int mItemCount;
	public int mnPopular;
	public String mStrRemark;
	public String mStrPicUrl;
	public String mstrFlag;
	public String mBroadcaster;
	public String mStatus;
	public String mUpTime;
	public String mAuthor;
	public String mStrType;
	public String mStrProvince;
	public String mStrCity;
}
