/*
 * Fetches audiobook listings and search keywords from a SOAP web service and turns the replies
 * into TitleInfo objects or strings. Each public fetch method builds a SOAP envelope by string
 * concatenation and posts it to mStrServerUrl with a new HttpClient. It reads the whole reply,
 * cuts out the text between the operation's Result tags and parses that text as a JSON array.
 * GetItemFromNew and GetItemByParetCode store non-empty results in an in-memory map and answer
 * later calls with the same key from it, while GetItemFromNew2, or GetItemByParetCode with frommem
 * set, only read that map. Every request blocks the calling thread until the reply has been read.
 */
package com.ui;

import android.util.Log;

import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers that go through instance() share one cache, but the default constructor is still public,
 * so an object built directly starts with its own empty map.
 */
public class Doudoures {
	/**
	 * Set on the first call to instance() and reused by every later call.
	 */
	static Doudoures _instance = null;
	/**
	 * The address of the SOAP service that every request is posted to. Callers may point it at
	 * another server.
	 */
	public static String mStrServerUrl = "http://api.audiobook.example/albumservice/TingShuService.asmx";
	/**
	 * Cache keyed by "key:<op>:<num>:<albumId>" for GetItemFromNew and "key2:<code>:<flag>" for
	 * GetItemByParetCode. saveResult only adds non-empty lists, and nothing in this class removes
	 * an entry.
	 */
	HashMap<String, List<TitleInfo>> mhasResult=new HashMap<String, List<TitleInfo>>();
	public static Doudoures instance() {
		if (_instance == null) {
			// The object is created lazily on the first call, so its cache starts empty at that
			// point.
			_instance = new Doudoures();
		}
		return _instance;
	}
	
	/**
	 * Looks up the cache only and never goes to the network. It returns null on a miss. As in
	 * GetItemFromNew, a null key maps to "GetItemFromNew" and a null albumId to "1", giving keys like
	 * "key:GetItemFromNew:20:1".
	 */
	public List<TitleInfo> GetItemFromNew2(String key,int nNum,String albumId)
	{
		List<TitleInfo> listTitles = new ArrayList<TitleInfo>();
		String strAlbumId="1";
		if (albumId!=null) {
			strAlbumId=albumId;
		}
		if (key==null) {
			key="GetItemFromNew";
		}
		String strname="key:"+key+":"+nNum+":"+strAlbumId;
		utility.Log("", "GetItemFromNew "+strname);
		if (mhasResult.containsKey(strname)) {
			// getResultFromMen returns a new list each time, so a caller can add or remove items
			// without changing the cached entry; the TitleInfo objects inside are still shared.
			listTitles = getResultFromMen(strname);
			if (listTitles.size()>=0) {
				return listTitles;
			}else {
				listTitles = new ArrayList<TitleInfo>();
			}
		}
		return null;
	}
	/**
	 * 获取列表信息
	 */
	public List<TitleInfo> GetItemFromNew(String key,int nNum,String albumId)
	{
		List<TitleInfo> listTitles = new ArrayList<TitleInfo>();
		if (key==null) {
			key="GetItemFromNew";
		}
		if (albumId==null) {
			albumId="1";
		}
		String strParamName;
		// The element that carries albumId takes its name from the operation. For
		// "GetItemByParetCode" the body holds <Code>, and for every other key it holds <albumId>.
		if (key.equals("GetItemByParetCode")) {
			strParamName="Code";
		}else {
			strParamName="albumId";
		}
		// Null key and albumId have already been defaulted here, so a call with nulls and a call
		// with "GetItemFromNew" and "1" share one cache entry, e.g. "key:GetItemFromNew:20:1".
		String strname="key:"+key+":"+nNum+":"+albumId;
		utility.Log("", "GetItemFromNew "+strname);
		if (mhasResult.containsKey(strname)) {
			listTitles = getResultFromMen(strname);
			// A list's size is never negative, so any cache hit returns here without a request.
			if (listTitles.size()>=0) {
				return listTitles;
			}else {
				listTitles = new ArrayList<TitleInfo>();
			}
		}
		
		utility.Log("", "GetItemFromNew2 ");
		HttpPost req = new HttpPost(mStrServerUrl);
		String strPost =  "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strPost+="<v:Header />";
		strPost+="<v:Body><GetItemFromNew xmlns=\"http://www.audiobook.example/\" id=\"o0\" c:root=\"1\">";
		strPost+="<num i:type=\"d:int\">"+nNum+"</num>";
		// albumId is inserted as given and declared as d:int, so the server expects digits here
		// even though the parameter is a String.
		strPost+="<"+strParamName+" i:type=\"d:int\">"+albumId+"</"+strParamName+"></GetItemFromNew></v:Body></v:Envelope>\r\n";
		
		try {
			// The replace rewrites both the opening and closing body elements, so the operation
			// name follows key. With key "GetItemByParetCode", for example, the body becomes
			// <GetItemByParetCode> and matches the soapaction header set below.
			strPost = strPost.replace("GetItemFromNew", key);
			StringEntity se = new StringEntity(strPost,"UTF-8");
			se.setContentType("text/xml");
			req.setHeader("content-type", "text/xml;charset=utf-8");
			req.setHeader("user-agent", "ksoap2-android/2.6.0+");
			req.setHeader("soapaction", "http://www.audiobook.example/"+key);
			req.setHeader("connection", "close");
			req.setEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		
		HttpClient client = new DefaultHttpClient();
		// The 50 KB figure is only the starting capacity; append grows the buffer for longer
		// replies.
		ByteArrayBuffer buff = new ByteArrayBuffer(1024*50);
		try {
			HttpResponse httpResp = client.execute(req);
			HttpEntity entity = httpResp.getEntity();
			InputStream in = entity.getContent();
			byte[] bytes = new byte[1024];
			
			BufferedInputStream reader =
					new BufferedInputStream(in);
			// Reads 1024-byte chunks until read reports end of stream. If the request or read
			// throws, the IOException is printed and the method goes on with whatever bytes were
			// collected.
			while (true) {
				int nbytes = reader.read(bytes, 0, bytes.length);
				if (nbytes <= 0) break;
					buff.append(bytes, 0, nbytes);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each call makes its own client, so shutting its connection manager down here releases
		// that call's connection without affecting other requests.
		client.getConnectionManager().shutdown();
		String str = null;
		try {
			str = new String(buff.buffer(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If the request failed, neither tag is found and the method falls through to return an
		// empty, uncached list.
		int nBegin = str.indexOf("<"+key+"Result>");
		int nEnd = str.indexOf("</"+key+"Result>");
		if (nBegin != -1 && nEnd != -1 ) {
			// The opening tag is "<" plus key plus "Result>", which is key.length()+8 characters.
			// For "GetItemFromNew" (14 characters) the JSON starts 22 characters after nBegin.
			str = str.substring(nBegin+key.length()+8,nEnd);
			Log.v("", "GetItemFromNew: "+str);
			
			try {
				JSONArray jsonArry = new JSONArray(str);
				// getString and getInt throw when a field is missing. The catch then returns the
				// items parsed so far without caching that partial list.
				for (int i = 0; i < jsonArry.length(); i++) {
					JSONObject jobj = jsonArry.getJSONObject(i);
					TitleInfo titlInfo = new TitleInfo();
					titlInfo.mStrUrl=jobj.getString("DownUrl");
					titlInfo.mStrTitle=jobj.getString("Name");
					titlInfo.mncodeID=jobj.getString("Code");
					titlInfo.mItemCount=jobj.getInt("Counts");
					titlInfo.mnPopular=jobj.getInt("Popular");
					titlInfo.mStrRemark=jobj.getString("Remark");
					titlInfo.mStrPicUrl=jobj.getString("Cover");
					titlInfo.mstrFlag=jobj.getString("Flag");
					titlInfo.mBroadcaster=jobj.getString("Broadcaster");
					titlInfo.mStatus = jobj.getString("Status");
					titlInfo.mUpTime = jobj.getString("UpTime");
					titlInfo.mAuthor = jobj.getString("Author");
					// Combines flag and count into one type string, e.g. flag "1" and 20 items
					// give "1:20:".
					titlInfo.mStrType=titlInfo.mstrFlag+":"+titlInfo.mItemCount+":";
					Log.v("", "DownUrl:"+titlInfo.mStrUrl);
					titlInfo.mStrProvince="netmp3";
					titlInfo.mStrCity="web";
					// Encoding happens after the log line, so the log shows the URL as the server
					// sent it, and the list holds the percent-encoded form.
					titlInfo.mStrUrl=EncodeUrl(titlInfo.mStrUrl,"utf-8");
					listTitles.add(titlInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return listTitles;
			}
			
			// Empty results are not cached, so the next call with the same key asks the server
			// again.
			if (listTitles!=null&&listTitles.size()>0) {
				saveResult(listTitles,strname);
			}
		}
		
		return listTitles;
	}
	
	/**
	 * nFlag "1" selects the GetItemByCode operation, and any other value, null included, selects
	 * GetItemByParetCode. frommem limits the call to the cache.
	 */
	public List<TitleInfo> GetItemByParetCode(String ncodeid,String nFlag,boolean frommem)
	{
		List<TitleInfo> listTitles = new ArrayList<TitleInfo>();
		HttpPost req = new HttpPost(mStrServerUrl);
		String strParam="GetItemByParetCode";
		if (nFlag!=null && nFlag.equals("1")) {
			strParam="GetItemByCode";
		}
		utility.Log("LoadPlayList", "LoadPlayList2 GetItemByParetCode"+ncodeid);
		// The flag is part of the key, so the two operations cache separately for the same code. A
		// null flag yields keys like "key2:42:null".
		String strname="key2:"+ncodeid+":"+nFlag;
		utility.Log("", "GetItemFromNew "+strname);
		if (mhasResult.containsKey(strname)) {
			listTitles = getResultFromMen(strname);
			utility.Log("LoadPlayList", "LoadPlayList3 GetItemByParetCode "+strname+" "+listTitles.size());
			if (listTitles.size()>=0) {
				return listTitles;
			}else {
				listTitles = new ArrayList<TitleInfo>();
			}
		}
		
		
		
		// Only reached on a cache miss. With frommem set, the caller gets null instead of a
		// network request, which tells "not cached" apart from an empty reply.
		if (frommem)
		{
			return null;
		}
		String strPost =  "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strPost+="<v:Header />";
		// Here the code is declared as d:string, unlike the d:int albumId in GetItemFromNew.
		strPost+="<v:Body><GetItemByParetCode xmlns=\"http://www.audiobook.example/\" id=\"o0\" c:root=\"1\"><Code i:type=\"d:string\">"+ncodeid+"</Code>";
		strPost+="</GetItemByParetCode></v:Body></v:Envelope>\r\n";
		
		try {
			// Renames both body elements to the chosen operation, so the envelope and the
			// soapaction header always agree.
			strPost = strPost.replace("GetItemByParetCode", strParam);
			StringEntity se = new StringEntity(strPost,"UTF-8");
			se.setContentType("text/xml");
			req.setHeader("content-type", "text/xml;charset=utf-8");
			req.setHeader("user-agent", "ksoap2-android/2.6.0+");
			req.setHeader("soapaction", "http://www.audiobook.example/"+strParam);
			req.setHeader("connection", "close");
			req.setEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		
		HttpClient client = new DefaultHttpClient();
		ByteArrayBuffer buff = new ByteArrayBuffer(1024*50);
		try {
			HttpResponse httpResp = client.execute(req);
			HttpEntity entity = httpResp.getEntity();
			InputStream in = entity.getContent();
			byte[] bytes = new byte[1024];
			
			BufferedInputStream reader =
					new BufferedInputStream(in);
			while (true) {
				int nbytes = reader.read(bytes, 0, bytes.length);
				if (nbytes <= 0) break;
					buff.append(bytes, 0, nbytes);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		String str = null;
		try {
			str = new String(buff.buffer(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int nBegin = str.indexOf("<"+strParam+"Result>");
		int nEnd = str.indexOf("</"+strParam+"Result>");
		if (nBegin != -1 && nEnd != -1 ) {
			// The same tag arithmetic as in GetItemFromNew, using the chosen operation name.
			// "GetItemByCode" (13 characters), for example, skips 21 characters.
			str = str.substring(nBegin+strParam.length()+8,nEnd);
			try {
				JSONArray jsonArry = new JSONArray(str);
				for (int i = 0; i < jsonArry.length(); i++) {
					JSONObject jobj = jsonArry.getJSONObject(i);
					TitleInfo titlInfo = new TitleInfo();
					titlInfo.mStrUrl=jobj.getString("DownUrl");
					titlInfo.mStrTitle=jobj.getString("Name");
					titlInfo.mncodeID=jobj.getString("Code");
					titlInfo.mItemCount=jobj.getInt("Counts");
					titlInfo.mnPopular=jobj.getInt("Popular");
					titlInfo.mStrRemark=jobj.getString("Remark");
					titlInfo.mStrPicUrl=jobj.getString("Cover");
					titlInfo.mstrFlag=jobj.getString("Flag");
					titlInfo.mBroadcaster=jobj.getString("Broadcaster");
					titlInfo.mStatus = jobj.getString("Status");
					titlInfo.mUpTime = jobj.getString("UpTime");
					titlInfo.mAuthor = jobj.getString("Author");
					titlInfo.mStrType=titlInfo.mstrFlag+":"+titlInfo.mItemCount+":";
					Log.v("", "DownUrl:"+titlInfo.mStrUrl);
					titlInfo.mStrProvince="netmp3";
					titlInfo.mStrCity="web";
					titlInfo.mStrUrl=EncodeUrl(titlInfo.mStrUrl,"utf-8");
					listTitles.add(titlInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing field or malformed JSON returns the items parsed so far, and that
				// partial list is not cached.
				return listTitles;
			}
			if (listTitles!=null&&listTitles.size()>0) {
				utility.Log("LoadPlayList", "LoadPlayList4 GetItemByParetCode "+strname+" "+listTitles.size());
				saveResult(listTitles,strname);
			}
		}
		
		return listTitles;
	}
	
	/**
	 * Stores a copy of the list, so later changes to the caller's list do not reach the cache.
	 * Null or empty lists are ignored, which keeps empty results out of the map.
	 */
	void saveResult(List<TitleInfo> list,String key){
		if (list!=null&&list.size()>0) {
			List<TitleInfo> listTitles = new ArrayList<TitleInfo>();
			for (int i = 0; i < list.size(); i++) {
				
				TitleInfo titleInfo = list.get(i);
				listTitles.add(titleInfo);
			}
			mhasResult.put(key, listTitles);
		}
	}
	
	/**
	 * Returns an empty list when the key is absent, never null; callers check containsKey first to
	 * tell a miss from an empty entry.
	 */
	List<TitleInfo> getResultFromMen(String key){
		List<TitleInfo> listTitlesList = new ArrayList<TitleInfo>();
		if (mhasResult.containsKey(key)) {
			List<TitleInfo> list = mhasResult.get(key);
			for (int i = 0; i < list.size(); i++) {
				
				TitleInfo titleInfo = list.get(i);
				listTitlesList.add(titleInfo);
			}
		}
		return listTitlesList;
	}
		
	/**
	 * Percent-encodes only characters that take two or more bytes in the platform default charset,
	 * using charSet for the encoding itself. With "utf-8", "a中.mp3" becomes "a%E4%B8%AD.mp3",
	 * while ASCII, including '/', ':' and spaces, passes through unchanged.
	 */
	public static String EncodeUrl(String str,String charSet) {
		try {
			String resultString = "";
			for (int i = 0; i < str.length(); i++) {
				char charc = str.charAt(i);
				String strTmp = charc+"";
				if (strTmp.getBytes().length>=2) {	
					resultString += URLEncoder.encode(strTmp, charSet);
				} else {
					resultString += strTmp;
				}
			}
			return resultString;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when charSet is unsupported; any characters already encoded are dropped and
		// the input comes back unchanged.
		return str;
	}
	 /**
	  * Turns each multi-byte character into a decimal character reference. For example, 中 becomes
	  * "&#20013;", and ASCII is left unchanged.
	  */
	 public static String htmlEncode(String str) {
		  StringBuffer sb = new StringBuffer();
		  for (int i = 0; i < str.length(); i++) {
		   char c0 = str.charAt(i);
		   String strTmp = c0+"";
		   // The byte count uses the platform default charset, so which characters count as
		   // multi-byte depends on that charset.
		   if (strTmp.getBytes().length>=2) {
		    sb.append("&#");
		    sb.append((int)c0);
		    sb.append(";");
		   }
		   else {
		    sb.append(c0);
		   }
		  }
		  return sb.toString();}
	/**
	 * 搜索功能功能
	 */
	public List<TitleInfo> Search(String keyword)
	{
		List<TitleInfo> listTitles = new ArrayList<TitleInfo>();
		HttpPost req = new HttpPost(mStrServerUrl);
		String key="GetItemBySearch";
		// escape XML markup characters before embedding the keyword in the SOAP body
		String safeKeyword = keyword.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String strPost =  "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strPost+="<v:Header />";
		// The markup escaping runs before htmlEncode, so the "&#" references that htmlEncode adds
		// are not escaped again into "&amp;#".
		strPost+="<v:Body><GetItemByParetCode xmlns=\"http://www.audiobook.example/\" id=\"o0\" c:root=\"1\"><keyword i:type=\"d:string\">"+htmlEncode(safeKeyword)+"</keyword>";
		// The request always asks for at most 50 results; the count is fixed here rather than
		// passed in.
		strPost+="<num i:type=\"d:int\">50</num>";
		strPost+="</GetItemByParetCode></v:Body></v:Envelope>\r\n";
		
		try {
			// Renames the template's body elements to GetItemBySearch so that they match the
			// soapaction header.
			strPost = strPost.replace("GetItemByParetCode", key);
			StringEntity se = new StringEntity(strPost,"UTF-8");
			se.setContentType("text/xml");
			req.setHeader("content-type", "text/xml;charset=utf-8");
			req.setHeader("user-agent", "ksoap2-android/2.6.0+");
			req.setHeader("soapaction", "http://www.audiobook.example/"+key);
			req.setHeader("connection", "close");
			req.setEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new DefaultHttpClient();
		ByteArrayBuffer buff = new ByteArrayBuffer(1024*50);
		try {
			HttpResponse httpResp = client.execute(req);
			HttpEntity entity = httpResp.getEntity();
			InputStream in = entity.getContent();
			byte[] bytes = new byte[1024];
			
			BufferedInputStream reader =
					new BufferedInputStream(in);
			while (true) {
				int nbytes = reader.read(bytes, 0, bytes.length);
				if (nbytes <= 0) break;
					buff.append(bytes, 0, nbytes);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		String str = null;
		try {
			str = new String(buff.buffer(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Search results are never cached; every call goes to the server.
		int nBegin = str.indexOf("<"+key+"Result>");
		int nEnd = str.indexOf("</"+key+"Result>");
		if (nBegin != -1 && nEnd != -1 ) {
			str = str.substring(nBegin+key.length()+8,nEnd);
			try {
				JSONArray jsonArry = new JSONArray(str);
				for (int i = 0; i < jsonArry.length(); i++) {
					JSONObject jobj = jsonArry.getJSONObject(i);
					TitleInfo titlInfo = new TitleInfo();
					titlInfo.mStrUrl=jobj.getString("DownUrl");
					titlInfo.mStrTitle=jobj.getString("Name");
					titlInfo.mncodeID=jobj.getString("Code");
					titlInfo.mItemCount=jobj.getInt("Counts");
					titlInfo.mnPopular=jobj.getInt("Popular");
					titlInfo.mStrRemark=jobj.getString("Remark");
					titlInfo.mStrPicUrl=jobj.getString("Cover");
					titlInfo.mstrFlag=jobj.getString("Flag");
					titlInfo.mBroadcaster=jobj.getString("Broadcaster");
					titlInfo.mStatus = jobj.getString("Status");
					titlInfo.mUpTime = jobj.getString("UpTime");
					titlInfo.mAuthor = jobj.getString("Author");
					titlInfo.mStrType=titlInfo.mstrFlag+":"+titlInfo.mItemCount+":";
					Log.v("", "DownUrl:"+titlInfo.mStrUrl);
					titlInfo.mStrProvince="netmp3";
					titlInfo.mStrCity="web";
					titlInfo.mStrUrl=EncodeUrl(titlInfo.mStrUrl,"utf-8");
					listTitles.add(titlInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return listTitles;
	}
	/**
	 * 获取搜索热点
	 */
	public List<String> getkeyWorld()
	{
		List<String> listKey = new ArrayList<String>();
		HttpPost req = new HttpPost(mStrServerUrl);
		String key="GetKeyword";
		String strPost =  "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strPost+="<v:Header />";
		// Requests up to 40 keywords. The body carries only this count, and the element names are
		// replaced with GetKeyword below.
		strPost+="<v:Body><GetItemByParetCode xmlns=\"http://www.audiobook.example/\" id=\"o0\" c:root=\"1\"><num i:type=\"d:int\">40</num>";
		strPost+="</GetItemByParetCode></v:Body></v:Envelope>\r\n";
		
		try {
			strPost = strPost.replace("GetItemByParetCode", key);
			StringEntity se = new StringEntity(strPost,"UTF-8");
			se.setContentType("text/xml");
			req.setHeader("content-type", "text/xml;charset=utf-8");
			req.setHeader("user-agent", "ksoap2-android/2.6.0+");
			req.setHeader("soapaction", "http://www.audiobook.example/"+key);
			req.setHeader("connection", "close");
			req.setEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new DefaultHttpClient();
		ByteArrayBuffer buff = new ByteArrayBuffer(1024*50);
		try {
			HttpResponse httpResp = client.execute(req);
			HttpEntity entity = httpResp.getEntity();
			InputStream in = entity.getContent();
			byte[] bytes = new byte[1024];
			
			BufferedInputStream reader =
					new BufferedInputStream(in);
			while (true) {
				int nbytes = reader.read(bytes, 0, bytes.length);
				if (nbytes <= 0) break;
					buff.append(bytes, 0, nbytes);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.getConnectionManager().shutdown();
		String str = null;
		try {
			str = new String(buff.buffer(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The Result tags are matched against GetKeyword, so the substring skips the 18 characters
		// of "<GetKeywordResult>".
		int nBegin = str.indexOf("<"+key+"Result>");
		int nEnd = str.indexOf("</"+key+"Result>");
		if (nBegin != -1 && nEnd != -1 ) {
			str = str.substring(nBegin+key.length()+8,nEnd);
			try {
				JSONArray jsonArry = new JSONArray(str);
				for (int i = 0; i < jsonArry.length(); i++) {
					JSONObject jobj = jsonArry.getJSONObject(i);
					// Only the Key field of each object is kept. A missing Key throws and ends the
					// loop, so only the keywords read before it are returned.
					String keyvalue = jobj.getString("Key");
					listKey.add(keyvalue);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		
		// Returns an empty list when the request fails or the Result tags are absent; the keywords
		// are never cached.
		return listKey;
	}
	  
	  
}
