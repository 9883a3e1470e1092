package com.cytavan.homemeal.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapSortUtril {
	/** 参数按 key 排序后拼成 key=value&key=value **/
	public static String MapSortToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders the keys, so {b=2, a=1} gives "a=1&b=2". An empty map gives "". Values
		// are not encoded, and a null value prints as "null".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0)
				sb.append("&");
			sb.append(e.getKey()).append("=").append(e.getValue());
		}
		return sb.toString();
	}
}
