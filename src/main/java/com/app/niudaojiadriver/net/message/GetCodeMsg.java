/*
 * Answer that carries only the envelope fields, with no data field of its own.
 */
package com.app.niudaojiadriver.net.message;


public class GetCodeMsg extends BaseMessage {
}
