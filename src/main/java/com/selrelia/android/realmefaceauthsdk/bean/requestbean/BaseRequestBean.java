/*
 * Shared base for every request bean; it holds the order id, order date, app token and signature.
 * buildParamsMap reflects over the concrete subclass and this class to turn non-null fields into a
 * name-to-string map. buildSign joins the upper-cased method, the path and the values of a
 * key-sorted map, then signs the result with HMAC-SHA256 and stores it in sign. The intended call
 * order is to build the map, copy it into a TreeMap, then call buildSign.
 */
package com.selrelia.android.realmefaceauthsdk.bean.requestbean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selrelia.droidbase_sdk.encrypt.EncryptUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求对象的公共基类
 */

public class BaseRequestBean {
    /**
     * 商户请求订单号
     */
    private String order_id;

    /**
     * 订单日期，格式为 yyyyMMdd
     */
    private String order_date;

    /**
     * 应用令牌
     */
    private String app_token;

    /**
     * 签名
     */
    private String sign;

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    /**
     * Every subclass constructor runs this first, so order_date is already set when a bean is
     * created.
     */
    public BaseRequestBean() {
        // The pattern has no time zone, so the device's default zone decides which calendar day is
        // written; the result is always 8 digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        long curDate = System.currentTimeMillis();
        order_date = formatter.format(curDate);
    }


    /**
     * 通过反射获取当前对象及其父类的属性值并封装成Map对象，值为 null 的属性不放入
     *
     * @return 属性名到属性值的映射
     */
    public Map<String, String> buildParamsMap() {
        // A HashMap has no ordering. Callers that sign must copy it into a TreeMap so that values
        // are joined in parameter-name order.
        Map<String, String> map = new HashMap<>();
        try {
            // getDeclaredFields covers the runtime class only, so the caller's subclass fields
            // come first.
            Field[] declaredFields = this.getClass().getDeclaredFields();
            // Only one level up is read. For a direct subclass this is BaseRequestBean, which adds
            // order_id, order_date, app_token and sign; deeper subclasses would miss these fields.
            // When called on BaseRequestBean itself, this is Object, which adds nothing.
            Field[] superDeclaredFields = this.getClass().getSuperclass().getDeclaredFields();

            int dFieldsLength = declaredFields.length;
            int superdFieldsLength = superDeclaredFields.length;

            // Grows the array to hold both sets; the superclass fields are copied into the tail at
            // index dFieldsLength.
            Field[] allFields = Arrays.copyOf(declaredFields, dFieldsLength + superdFieldsLength);
            System.arraycopy(superDeclaredFields, 0, allFields, dFieldsLength, superdFieldsLength);

            for (Field field : allFields) {
                // This is needed to read private fields. Without it, field.get throws, and the
                // catch returns only the entries collected so far.
                field.setAccessible(true);
                String fieldName = field.getName();
                Object o = field.get(this);

                String fieldValueStr;
                // 属性不为string类型，则转为json
                if (o != null) {
                    // All fields shown are Strings and are put as-is. Any other type is serialized
                    // with fastjson, so a number 5 would become "5".
                    if (!(o instanceof String)) {
                        fieldValueStr = JSON.toJSONString(o);
                    } else {
                        fieldValueStr = (String) o;
                    }
                    // If sign was already set, for example by an earlier buildSign call, it is
                    // included in the map as well.
                    map.put(fieldName, fieldValueStr);
                }

            }
        } catch (Exception e) {
            // Failures are only printed, so a partial or empty map is returned instead of an
            // error.
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 组装签名字符串并计算签名
     * <p>
     * 1、GET 类型请求舍弃 URL 中“？”后的内容
     * <p>
     * 2、将大写的请求方法字符串、url字符串紧凑拼接，再按参数名顺序拼接所有非空的参数值
     * <p>
     * 3、将拼接字符串与appKey作 HmacSHA256 加密处理，得到 sign 的值
     * <p>
     * 请求方法或 url 为空时，sign 为空字符串
     *
     * @param sortedMap 按参数名排序的请求参数
     * @param method    请求方法
     * @param url       请求地址
     * @param appKey    签名密钥
     * @return 签名
     */
    public String buildSign(TreeMap<String, String> sortedMap, String method, String url, String appKey) {
        // An empty or null method or url stores "" in sign and skips hashing. For example, method
        // "" gives sign "".
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
            sign = "";
            return sign;
        }


        // Upper-casing makes "get" and "GET" sign the same way and match the GET check below.
        String finalMethod = method.toUpperCase();

        String finalUrl = url;
        // For example, "/a/b?x=1" becomes "/a/b". With no "?", split returns the whole url
        // unchanged.
        if (finalMethod.equals("GET")) {
            //1、如果是GET方式 那么需要把url的后面内容去掉  比如/a/b/d?aa=cc&dd=ff 应该为 /a/b/d
            finalUrl = url.split("[?]")[0];
        }


        Set<String> keySet = sortedMap.keySet();
        Iterator<String> iterator = keySet.iterator();

        StringBuilder sb = new StringBuilder();
        // The method and url are joined with no separator. For example, "POST" and "/v1/x" give
        // "POST/v1/x", and the parameter values follow directly after.
        sb.append(finalMethod).append(finalUrl);
        while (iterator.hasNext()) {
            String tempKey = iterator.next();
            // Keys come in TreeMap order, which is natural String order. With app_token "T",
            // order_id "O" and seq_id "", the string becomes "POST/v1/xTO", because the empty
            // value adds nothing. A null sortedMap throws at keySet().
            String tempValue = sortedMap.get(tempKey);
            // 只拼接参数值，不拼接参数名和 =
            if (!TextUtils.isEmpty(tempValue)) {
                sb.append(tempValue);
            }
        }

        // The result is also kept in the sign field, so later reads of getSign or buildParamsMap
        // see it.
        sign = EncryptUtil.hmacSHA256(sb.toString(), appKey);
        return sign;
    }
}
