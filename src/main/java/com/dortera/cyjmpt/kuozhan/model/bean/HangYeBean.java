package com.dortera.cyjmpt.kuozhan.model.bean;

/**
 * Response body of an ApiService call; nothing reads its fields.
 */
public class HangYeBean {
}
