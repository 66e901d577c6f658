/*
 * Base class for xUtils response parsers that read the body as a stream. The string-based parse is
 * sealed to return null, so subclasses implement only the InputStream overload.
 */
package com.selrelia.android.report.utils.http.app;

import org.xutils.http.app.ResponseParser;

import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * 基于 InputStream 的结果解析器, 字符串形式的解析方法已废弃, 始终返回 null.
 */
public abstract class InputStreamResponseParser implements ResponseParser {

    @Deprecated
    @Override
    public final Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return null;
    }

    public abstract Object parse(Type resultType, Class<?> resultClass, InputStream stream) throws Throwable;

}
