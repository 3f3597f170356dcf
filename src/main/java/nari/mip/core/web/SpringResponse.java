/*
 * Builds Spring ResponseEntity and HttpEntity objects for REST controllers. The success variants
 * turn the payload into a body tagged as JSON or plain text, always in UTF-8 with status 200. The
 * error variants wrap a message as plain text under a chosen status, and notFound uses 404. The
 * exception-based error overloads log the exception, reduce it to a message string and delegate to
 * the message-based overloads. The overloads that take an HttpServletResponse set the status there
 * and return a header-only HttpEntity, because HttpEntity carries no status. The only shared state
 * is the static constants, including one ResponseEntity instance that success() returns to every
 * caller.
 */
package nari.mip.core.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.nio.charset.Charset;

import javax.servlet.http.HttpServletResponse;

import nari.mip.core.util.JsonUtil;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.json.IJSONSerializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Spring响应信息构建者。
 * <p>
 * 说明：<br>
 * 此类用于快捷构建基于Spring框架实现的RESTful服务的REST式响应结果。必须与Spring框架的REST实现配套使用。
 * </p>
 * 
 */
public class SpringResponse {

    /*****************************************************************************************************************************************
     * 变量区
     *****************************************************************************************************************************************/
    private static final Log logger = LogFactory.getLog( SpringResponse.class );
    /**
     * 默认字符集：UTF-8。
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName( "UTF-8" );
    /**
     * 响应成功，值空。
     */
    public static final ResponseEntity<?> SUCCESS_EMPTY = new ResponseEntity<Object>(HttpStatus.OK);
    /**
     * 值类型application/json;charset=UTF-8。
     */
    public static final MediaType APPLICATION_JSON_UTF8 = new MediaType("application", "json", DEFAULT_CHARSET);
    /**
     * 值类型application/json;charset=UTF-8。
     */
    public static final String APPLICATION_JSON_UTF8_VALUE = "application/json;charset=UTF-8";
    /**
     * 值类型text/plain;charset=UTF-8。
     */
    public static final MediaType TEXT_PLAIN_UTF8 = new MediaType("text", "plain", DEFAULT_CHARSET);
    /**
     * 值类型text/plain;charset=UTF-8。
     */
    public static final String TEXT_PLAIN_UTF8_VALUE = "text/plain;charset=UTF-8";

    /*****************************************************************************************************************************************
     * 实现区
     *****************************************************************************************************************************************/

    /**
     * 响应成功，值空。
     * 
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success() {
        // The same SUCCESS_EMPTY instance is returned on every call, so callers must not modify it
        // or expect a fresh object.
        return SUCCESS_EMPTY;
    }

    /**
     * 指定值类型。
     * 
     * @param p_message
     *        值。
     * @param p_type
     *        值类型。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( Serializable p_message, MediaType p_type ) {
        // A new HttpHeaders is built on each call because HttpHeaders is mutable; sharing one
        // would leak content types between responses.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(p_type);
        // The body is not serialized here. Spring's message converters write it according to
        // p_type.
        return new ResponseEntity<Object>(p_message, headers, HttpStatus.OK);
    }
    
    /**
     * 将对象序列化为JSON，以JavaScript文档对象类型（JSON）、UTF-8字符集作为值类型。
     * 
     * @param p_object
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> successObject( Object p_object ) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(APPLICATION_JSON_UTF8);
        // Serialization is done by JsonUtil before the entity is built, so the body is always a
        // String tagged application/json.
        return new ResponseEntity<Object>(JsonUtil.toJSONString(p_object), headers, HttpStatus.OK);
    }

    /**
     * 以JavaScript文档对象类型（JSON）、UTF-8字符集作为默认值类型。
     * 
     * @param p_value
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( int p_value ) {
        // The int is boxed to a Serializable Integer and labelled JSON, so 5 is sent as the body 5
        // with content type application/json.
        return success(p_value, APPLICATION_JSON_UTF8);
    }
    
    /**
     * 以纯文本、UTF-8字符集作为默认值类型。
     * 
     * @param p_message
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( String p_message ) {
        // The string goes out under text/plain, not as a JSON string literal. For example, ok is
        // sent as ok, without quotes.
        return success(p_message, TEXT_PLAIN_UTF8);
    }
    
    /**
     * 以JavaScript文档对象类型（JSON）、UTF-8字符集作为默认值类型。
     * 
     * @param p_array
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( String[] p_array ) {
        // The array is turned into JSON text first, so the body is a String, for example
        // ["a","b"], tagged as JSON.
        return success(JsonUtil.toJSONString(p_array), APPLICATION_JSON_UTF8);
    }

    /**
     * 以JavaScript文档对象类型（JSON）、UTF-8字符集作为默认值类型。
     * 
     * @param p_object
     *        {@linkplain IJSONSerializable JSON可序列化类}的对象，为null时值为"null"。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( IJSONSerializable p_object ) {
        String jsonString = null;
        // A null object becomes the JSON literal null instead of throwing, so the client still
        // receives valid JSON.
        if ( p_object == null ) {
            jsonString = "null";
        }
        else {
            // toJSON is called with a null argument; what that argument controls is defined by
            // IJSONSerializable.
            jsonString = p_object.toJSON(null).toString();
        }
        return success(jsonString, APPLICATION_JSON_UTF8);
    }

    /**
     * 以JavaScript文档对象类型（JSON）、UTF-8字符集作为默认值类型。
     * 
     * @param p_object
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( JSONObject p_object ) {
        // Unlike the IJSONSerializable overload there is no null check, so a null JSONObject
        // throws NullPointerException here.
        return success(p_object.toString(), APPLICATION_JSON_UTF8);
    }

    /**
     * 以JavaScript文档对象类型（JSON）、UTF-8字符集作为默认值类型。
     * 
     * @param p_array
     *        值。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> success( JSONArray p_array ) {
        // As with the JSONObject overload, a null array throws NullPointerException.
        return success(p_array.toString(), APPLICATION_JSON_UTF8);
    }

    /**
     * 服务内部错误。
     * 
     * @param p_message
     *        错误描述信息。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> error( String p_message ) {
        // Plain string errors default to status 500.
        return error(p_message, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * 指定状态码。
     * 
     * @param p_message
     *        错误描述信息。
     * @param p_status
     *        响应状态码。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> error( Serializable p_message, HttpStatus p_status ) {
        HttpHeaders headers = new HttpHeaders();
        // Error bodies are always labelled text/plain UTF-8, whatever type p_message has.
        headers.setContentType(TEXT_PLAIN_UTF8);
        return new ResponseEntity<Object>(p_message, headers, p_status);
    }

    /**
     * 指定状态码，直接设置到<code>{@linkplain HttpServletResponse}</code>中。
     * 
     * @param p_message
     *        错误描述信息。
     * @param p_statusCode
     *        响应状态码。
     * @param p_response
     *        HTTP响应对象。
     * @return 响应结果。
     */
    public static final HttpEntity<?> error( Serializable p_message, int p_statusCode, HttpServletResponse p_response ) {
        // The status is written to the servlet response because HttpEntity has no status field.
        // This lets codes with no HttpStatus constant, such as 602, be sent.
        p_response.setStatus(p_statusCode);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(TEXT_PLAIN_UTF8);
        // The returned entity carries only the body and content type. The status must already be
        // on p_response.
        return new HttpEntity<Object>(p_message, headers);
    }

    /**
     * 由指定异常生成响应结果，且响应状态码<code>{@linkplain HttpStatus#INTERNAL_SERVER_ERROR}</code>。
     * 
     * @param p_exception
     *        错误异常。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> error( Exception p_exception ) {
        // Only the two-argument overload logs, so this path logs exactly once.
        return error(p_exception, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * 由指定异常生成响应结果，且指定状态码。
     * 
     * @param p_exception
     *        错误异常。
     * @param p_status
     *        响应状态码。
     * @return 响应结果。
     */
    public static final ResponseEntity<?> error( Exception p_exception, HttpStatus p_status ) {
        // The full stack trace is logged before the exception is reduced to text, because the
        // response body keeps only a message.
        if ( logger.isErrorEnabled() ) {
            logger.error("REST 服务异常，状态码：" + p_status.value(), p_exception);
        }
        if ( p_exception instanceof MWRuntimeException ) {
            // For MWRuntimeException the cause's message is preferred and no class name is added.
            // If that message is null, the body is null.
            return error(p_exception.getCause() != null ? p_exception.getCause().getMessage() : p_exception.getMessage(), p_status);
        }
        if ( p_exception.getMessage() != null ) {
            // Other exceptions produce "class name: message", for example
            // java.lang.IllegalStateException: bad state.
            return error(p_exception.getClass().getName() + ": " + p_exception.getMessage(), p_status);
        }
        // When the exception has no message, the body is just the fully qualified class name.
        return error(p_exception.getClass().getName(), p_status);
    }
    
    /**
     * 由指定异常生成响应结果，直接设置到<code>{@linkplain HttpServletResponse}</code>中。
     * 
     * @param p_exception
     *        错误异常。
     * @param p_response
     *        HTTP响应对象。
     * @return 响应结果。
     */
    public static final HttpEntity<?> error( Exception p_exception, HttpServletResponse p_response ) {
        if ( p_exception instanceof MWRuntimeException ) {
            MWRuntimeException ex = (MWRuntimeException)p_exception;
            // Codes of 600 and above have no HttpStatus constant, so they are written through the
            // servlet response by the int overload. For example, code 602 sends status 602. Lower
            // codes go to error(Exception), which always uses 500 and leaves p_response untouched.
            return ex.getErrorCode() >= 600 ? error(p_exception, ex.getErrorCode(), p_response) : error(ex);
        }
        // Any other exception becomes a 500 ResponseEntity; p_response is not modified.
        return error(p_exception);
    }

    /**
     * 由指定异常生成响应结果，且指定状态码。
     * 
     * @param p_exception
     *        错误异常。
     * @param p_statusCode
     *        响应状态码。
     * @param p_response
     *        HTTP响应对象。
     * @return 响应结果。
     */
    public static final HttpEntity<?> error( Exception p_exception, int p_statusCode, HttpServletResponse p_response ) {
        // Logging happens before the message is extracted, matching the HttpStatus-based overload.
        if ( logger.isErrorEnabled() ) {
            logger.error("REST 服务异常，状态码：" + p_statusCode, p_exception);
        }
        
        if ( p_exception instanceof MWRuntimeException ) {
            // The message is chosen the same way as in the HttpStatus overload, but here the
            // status goes onto the servlet response.
            return error(p_exception.getCause() != null ? p_exception.getCause().getMessage() : p_exception.getMessage(), p_statusCode, p_response);
        }
        if ( p_exception.getMessage() != null ) {
            // The body is "class name: message" when a message exists.
            return error(p_exception.getClass().getName() + ": " + p_exception.getMessage(), p_statusCode, p_response);
        }
        // Without a message, the body is the class name alone.
        return error(p_exception.getClass().getName(), p_statusCode, p_response);
    }

    /**
     * 指定状态码<code>{@linkplain HttpStatus#NOT_FOUND}</code>，且无具体描述信息。
     * 
     * @return 响应结果。
     */
    public static final ResponseEntity<String> notFound() {
        // Sends 404 with a null body.
        return notFound(null);
    }

    /**
     * 指定状态码<code>{@linkplain HttpStatus#NOT_FOUND}</code>，且指定具体描述信息。
     * 
     * @return 响应结果。
     */
    public static final ResponseEntity<String> notFound( String p_message ) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(TEXT_PLAIN_UTF8);
        // The body is labelled text/plain even when it is null.
        return new ResponseEntity<String>(p_message, headers, HttpStatus.NOT_FOUND);
    }
}
