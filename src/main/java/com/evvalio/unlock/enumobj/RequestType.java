package com.evvalio.unlock.enumobj;

/**
 * How CtrAsyncHttpResponse sends a request. The *_ENCRYPTION forms send the parameters ciphered in
 * the form field "params" and get a ciphered reply.
 */
public enum RequestType {
	GET, POST, DELETE, GET_ENCRYPTION, POST_ENCRYPTION
}
