package com.valrarex.bean;

/**
 * Answer to saving a pickup address.
 */
public class SaveUserWayBean extends BaseResponse {
}
