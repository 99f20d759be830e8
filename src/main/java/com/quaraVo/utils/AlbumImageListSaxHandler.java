package com.quaraVo.utils;

import com.quaraVo.items.AlbumImage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one AlbumImage per item element from the text of its picurl and txt children. The list is
 * created in startDocument, so it is null before parsing.
 */
public class AlbumImageListSaxHandler extends DefaultHandler {

	private List<AlbumImage> albumImageLists;
	private AlbumImage albumImage;
	private String eName;

	public List<AlbumImage> getAlbumImageLists() {
		return albumImageLists;
	}

	// 接收文档的开始的通知
	public void startDocument() throws SAXException {
		// 实例化 list 对象
		albumImageLists = new ArrayList<AlbumImage>();
	}

	// 接收文档的结尾的通知
	public void endDucument() throws SAXException {
	}

	// 接收元素开始的通知
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// eName is cleared only when an item ends, so whitespace after a closing picurl or txt tag
		// inside an item is still appended to that field.
		eName = localName; // 元素名

		if (localName.equals("item")) {
			albumImage = new AlbumImage();
		}

	}

	// 接收元素结尾的通知
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("item")) {
			// The trim removes that trailing whitespace. The regex removes tag-like runs from '<'
			// to '>' left in the text.
			albumImage.setImageUrl(albumImage.getImageUrl().replaceAll(
					"<[.[^<]]*>", "").trim());
			albumImage.setImageTxt(albumImage.getImageTxt().replaceAll(
					"(<[.[^<]]*>)|(\\&[^;]+\\;[^;]+\\;)", "").trim());
			albumImageLists.add(albumImage);
			eName = "";
		}
	}

	// 接收字符数据的通知
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split one element's text across several calls, so text is appended rather
		// than set.
		String data = new String(ch, start, length);

		if (eName.equals("picurl")) {
			albumImage.setImageUrl(albumImage.getImageUrl() + data);
		} else if (eName.equals("txt")) {
			albumImage.setImageTxt(albumImage.getImageTxt() + data);
		}
	}
}
