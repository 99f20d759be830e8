package com.quaraVo.items;

/**
 * The stored login of the blog, BBS and forum: user id, name and password. Every field starts as
 * "", so an empty login reads as empty strings.
 */
public class BlogLogin {
	private String id;
	private String name;
	private String password;

	public BlogLogin() {
		id = "";
		name = "";
		password = "";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
