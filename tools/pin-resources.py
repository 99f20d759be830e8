#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from src/main/res and views/R.java.

Every resource that res/ defines and views/R.java names is pinned to the id views/R.java gives it,
so the generated com.quaraVo.R and the hand-written views.R agree. Every id that a layout or menu
makes with @+id and views/R.java names is declared in ids.xml (aapt reads public.xml first).
Run it from the project's root after adding or renaming a resource.
"""
import os
import re

RES = "src/main/res"
RJAVA = "src/main/java/com/quaraVo/views/R.java"

given = {}
kind = None
for line in open(RJAVA, encoding="utf-8"):
	m = re.search(r"class (\w+) \{", line)
	if m:
		kind = m.group(1)
		continue
	m = re.search(r"int (\w+) = (\d+);", line)
	if m:
		given[(kind, m.group(1))] = int(m.group(2))

defined = set()
made_ids = set()
for folder in sorted(os.listdir(RES)):
	kind = folder.split("-")[0]
	for name in sorted(os.listdir(os.path.join(RES, folder))):
		path = os.path.join(RES, folder, name)
		text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
		if kind != "values":
			defined.add((kind, name.split(".")[0]))
		elif name not in ("public.xml", "ids.xml"):
			for tag, res in re.findall(r"<(string|color|dimen|style|string-array|integer-array|array|bool|integer)\s+name=\"([\w.]+)\"", text):
				defined.add(({"string-array": "array", "integer-array": "array"}.get(tag, tag), res))
			for res in re.findall(r"<item\s+[^>]*type=\"id\"[^>]*name=\"(\w+)\"|<item\s+name=\"(\w+)\"\s+type=\"id\"", text):
				made_ids.add(res[0] or res[1])
		for res in re.findall(r"@\+id/(\w+)", text):
			made_ids.add(res)
defined |= {("id", n) for n in made_ids}

pinned = sorted((given[k], k) for k in defined if k in given)
with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as out:
	out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/pin-resources.py: the ids of views/R.java. -->\n<resources>\n")
	for value, (kind, name) in pinned:
		out.write("\t<public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n" % (kind, name, value))
	out.write("</resources>\n")
with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as out:
	out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/pin-resources.py. -->\n<resources>\n")
	for value, (kind, name) in pinned:
		if kind == "id":
			out.write("\t<item type=\"id\" name=\"%s\" />\n" % name)
	out.write("</resources>\n")
print("pinned %d resources" % len(pinned))
