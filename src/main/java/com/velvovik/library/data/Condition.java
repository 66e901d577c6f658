/*
 * Builds the JSON text of a file search condition made of include and exclude filters, a sort
 * order and a result limit. The static add*Param helpers produce the inner text of one filter, an
 * operator name followed by its operand, and callers store that text in Include or Exclude fields.
 * toJsonString then wraps each stored value in square brackets under its key and appends order and
 * limit.
 */
package com.velvovik.library.data;

import com.google.gson.Gson;

public class Condition {
	
	/**
	 * Start offset and count, serialised by Gson, so the default becomes [0,1000].
	 */
	private int[] limit = {0,1000};
	
	private OrderType orderType = OrderType.LAST_DATELINE;
	
	private OrderMethod orderMethod = OrderMethod.DECS;
	
	private Include include;
	
	private Exclude exclude;
	
	public int[] getLimit() {
		return limit;
	}
	public void setLimit(int[] limit) {
		this.limit = limit;
	}
	public OrderType getOrderType() {
		return orderType;
	}
	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}
	public OrderMethod getOrderMethod() {
		return orderMethod;
	}
	public void setOrderMethod(OrderMethod orderMethod) {
		this.orderMethod = orderMethod;
	}
	public Include getInclude() {
		return include;
	}
	public void setInclude(Include include) {
		this.include = include;
	}
	public Exclude getExclude() {
		return exclude;
	}
	public void setExclude(Exclude exclude) {
		this.exclude = exclude;
	}
	
	/**
	 * Built by plain concatenation, so stored values go in as is and must already be JSON
	 * fragments such as add*Param output; for example include.Filesize set to addGtParam(1024),
	 * with no other include field, gives {"include":{"filesize":["gt",1024]}, before the order
	 * part.
	 */
	public String toJsonString() {
		String result = "";
		if(this.include != null) {
			result += "{\"include\":{";
			if(this.include.Path != null) {
				result += "\"path\":[" + this.include.Path + "],";
			}
			
			if(this.include.Keywords != null) {
				result += "\"keywords\":[" + this.include.Keywords + "],";
			}
			
			if(this.include.Creator != null) {
				result += "\"creator\":[" + this.include.Creator + "],";
			}
			
			if(this.include.Dateline != null) {
				result += "\"dateline\":[" + this.include.Dateline + "],";
			}
			
			if(this.include.Filesize != null) {
				result += "\"filesize\":[" + this.include.Filesize + "]";
			}

			result += "},";
		}
		
		if(this.exclude != null) {
			result += "\"exclude\":{";
			if(this.exclude.Creator != null) {
				result += "\"creator\":[" + this.exclude.Creator + "],";
			}
			
			if(this.exclude.Keywords != null) {
				result += "\"modifier\":[" + this.exclude.Keywords + "],";
			}
			
			if(this.exclude.Modifier != null) {
				result += "\"modifier\":[" + this.exclude.Modifier + "],";
			}
			
			if(this.exclude.Extension != null) {
				result += "\"extension\":[" + this.exclude.Extension + "]";
			}
			result += "},";
		}
		
		// The order object uses the lower-cased toString of both enums as its key and value.
		result += "\"order\":{\"" + this.orderType.toString().toLowerCase() + "\":\"" + this.orderMethod.toString().toLowerCase() + "\"},";
		
		Gson gson = new Gson();
		// Gson writes the int array as a JSON array, e.g. [0,1000] for the default.
		result += "\"limit\":" + gson.toJson(this.limit);
		
		result += "}";
		
		return result;
	}
	
	private enum ConditionType {
		EQ, GT, IT, IN, BETWEEN, TEXT, LIKE, PREFIX
	}
	
	/**
	 * The bounds travel as an array: {10,20} gives "between",[10,20].
	 */
	public static String addBetweenParam(long param[]) {
		return convert(ConditionType.BETWEEN, param);
	}
	
	/**
	 * The number is written bare: addEqParam(5) gives "eq",5.
	 */
	public static String addEqParam(long param) {
		return convert(ConditionType.EQ, param+"");
	}
	
	/**
	 * Text operands are quoted: addLikeParam("abc") gives "like","abc".
	 */
	public static String addLikeParam(String param) {
		return convert(ConditionType.LIKE, param.toString());
	}
	
	public static String addGtParam(long param) {
		return convert(ConditionType.GT, param+"");
	}
	
	public static String addInParam(long param[]) {
		return convert(ConditionType.IN, param);
	}
	public static String addInParam(String param[]) {
		return convert(ConditionType.IN, param);
	}
	
	public static String addItParam(long param) {
		return convert(ConditionType.IT, param+"");
	}
	
	public static String addTextParam(String param) {
		return convert(ConditionType.TEXT, param.toString());
	}
	
	public static String addPrefixParam(String param) {
		return convert(ConditionType.PREFIX, param.toString());
	}
	
	
	/**
	 * TEXT, PREFIX and LIKE quote their operand as a JSON string; every other operator inserts it
	 * bare, which suits the numbers passed by the eq, gt and it helpers.
	 */
	private static String convert(ConditionType conditionType, String param) {
		String result = "";
		
		switch(conditionType) {
		case TEXT:
		case PREFIX:
		case LIKE:
			result = "\"" + conditionType.toString().toLowerCase() + "\",\"" + param.toString() + "\"";
			break;
		default:
			result = "\"" + conditionType.toString().toLowerCase() + "\"," + param.toString();
		}
		
		return result;
	}
	
	/**
	 * Array operands are serialised by Gson, so a String array gets quoted elements, e.g.
	 * {"a","b"} gives "in",["a","b"].
	 */
	private static String convert(ConditionType conditionType, long param[]) {
		String result = "";
		
		Gson gson = new Gson();
		result = "\"" + conditionType.toString().toLowerCase() + "\"," + gson.toJson(param);
		
		return result;
	}
	
	private static String convert(ConditionType conditionType, String param[]) {
		String result = "";
		
		Gson gson = new Gson();
		result = "\"" + conditionType.toString().toLowerCase() + "\"," + gson.toJson(param);
		
		return result;
	}
	
	/**
	 * Values for the include block, each one operator fragment from the add*Param helpers;
	 * toJsonString reads the fields directly and emits only the non-null ones.
	 */
	public static class Include {
		private String Keywords;
		private String Creator;
		private String Dateline;
		private String Path;
		private String Filesize;
		
		public String getFilesize() {
			return Filesize;
		}
		public void setFilesize(String filesize) {
			Filesize = filesize;
		}
		public String getPath() {
			return Path;
		}
		public void setPath(String path) {
			Path = path;
		}
		public String getKeywords() {
			return Keywords;
		}
		public void setKeywords(String keywords) {
			Keywords = keywords;
		}
		public String getCreator() {
			return Creator;
		}
		public void setCreator(String creator) {
			Creator = creator;
		}
		public String getDateline() {
			return Dateline;
		}
		public void setDateline(String dateline) {
			Dateline = dateline;
		}
	}
	
	/**
	 * Values for the exclude block; as with Include, toJsonString reads the fields directly and
	 * skips null ones.
	 */
	public static class Exclude {
		private String Creator;
		private String Modifier;
		private String Extension;
		private String Keywords;
		public String getCreator() {
			return Creator;
		}
		public void setCreator(String creator) {
			Creator = creator;
		}
		public String getModifier() {
			return Modifier;
		}
		public void setModifier(String modifier) {
			Modifier = modifier;
		}
		public String getKeywords() {
			return Keywords;
		}
		public void setKeywords(String keywords) {
			Keywords = keywords;
		}
		public String getExtension() {
			return Extension;
		}
		public void setExtension(String extension) {
			Extension = extension;
		}
	}

}
