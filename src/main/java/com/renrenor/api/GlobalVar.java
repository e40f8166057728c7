/*
 * Holds shared string constants: platform and client tool identifiers, URI scheme and tag names,
 * service base URLs, web page addresses, level codes, a role value and an image path.
 */
package com.renrenor.api;

public class GlobalVar {
	public static final String osType = "android";

	public static final String clientToolId_PAD = "HOMEWORK_MARKING";

	public static final String clientToolId_PHONE = "HOMEWORK_MARKING_PHONE";

	public static final String UriScheme = "renrenor";

	public static final String UriInvalidToken = "Token_Invalid";

	public static final String UriEmpTyTag = "EmptyData";

	public static final String UriAjaxRequestFinished ="Ajax_Request_Finished";

	/**
	 * SSO访问地址
	 */
	public static String SSO_URL = "http://www.service.example/cjn-sso/api/v3";


	/**
	 * 请求相关地址
	 */
	public static String RESOURCE_URL = "http://www.service.example/cjn-resource/api/v3";
	/**
	 * The base URLs are static but not final, so other code can point them at another host at
	 * runtime; only the final constants get inlined into callers at compile time.
	 */
	public static String WS_URL = "http://www.service.example/cjn-ws/api/v3";

	public static String TJ_URL = "http://www.service.example/cjn-tj/api/v3";
	
	//web相关请求地址
	public static String WEB_URL_tng_questions = "http://www.service.example/cjn-web/assets/cjn/html/mobile/tng_questions.html?";
	/**
	 * Each page address ends in a question mark, so a caller can append a query string directly.
	 */
	public static String WEB_URL_knowledgelist = "http://www.service.example/cjn-web/assets/cjn/html/mobile/knowledgelist.html?";
	public static String WEB_URL_answersheet = "http://www.service.example/cjn-web/assets/cjn/html/mobile/answersheet.html?";
	public static String WEB_URL_questionDetail = "http://www.service.example/cjn-web/assets/cjn/html/mobile/questionDetail.html?";
	public static String WEB_URL_questionStatistic = "http://www.service.example/cjn-web/assets/cjn/html/mobile/questionStatistic.html?";

	/**
	 * Levels are text values from "0" to "3", not ints.
	 */
	public static final String TNG_CASE_LVL_0 = "0";
	public static final String TNG_CASE_LVL_1 = "1";
	public static final String TNG_CASE_LVL_2 = "2";
	public static final String TNG_CASE_LVL_3 = "3";


	public static final String ROLE_TYPE_002 = "ROLE_TYPE_002";

	public static final String ImagePath = "/image/status/";
	
}
