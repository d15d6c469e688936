/*
 * Stages of the login parser: one per nesting level of the payment path and one per text field.
 */
package com.e247.juke.parser;

enum LoginParserState {
  START,
  LOGIN,
  CUSTOM_ERROR,
  PLAYSTATUS,
  PAYMENT,
  PAYMENT_SOURCE,
  PAYMENT_TYPE,
  PAYMENT_ACTIVE,
  UID,
  ACTIVE,
  EXPIRATION,
  FIRSTNAME,
  LASTNAME,
  USERTYPE,
  NOTICE,
  EXT_ID,
  BASE_URL,
  SECURE_BASE_URL,
  FINISHED
}
