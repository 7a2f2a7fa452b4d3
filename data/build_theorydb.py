#!/usr/bin/env python3
"""Builds the bundled lesson database that TheoryDocumentDatabase opens through SQLiteAssetHelper.

Reads data/theorydocuments.json and writes src/main/assets/databases/theorydocuments-b444.db with
one row per document in table TheoryDocument(document_id, language_id, version, json), where json
is the document as the lesson reader (assets/theory/) receives it.

Run from anywhere: python3 data/build_theorydb.py
"""
import json
import os
import sqlite3

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SOURCE = os.path.join(ROOT, 'data', 'theorydocuments.json')
TARGET = os.path.join(ROOT, 'src', 'main', 'assets', 'databases', 'theorydocuments-b444.db')

with open(SOURCE, encoding='utf-8') as f:
    source = json.load(f)

rows = [(doc['id'], source['language_id'], source['version'], json.dumps(doc, separators=(',', ':')))
        for doc in source['documents']]

os.makedirs(os.path.dirname(TARGET), exist_ok=True)
if os.path.exists(TARGET):
    os.remove(TARGET)
db = sqlite3.connect(TARGET)
db.execute('CREATE TABLE TheoryDocument (document_id INTEGER NOT NULL, language_id TEXT NOT NULL, '
           'version TEXT NOT NULL, json TEXT NOT NULL)')
db.executemany('INSERT INTO TheoryDocument (document_id, language_id, version, json) VALUES (?, ?, ?, ?)', rows)
# TheoryDocumentDatabase opens version 3; a file already at that version needs no upgrade script.
db.execute('PRAGMA user_version = 3')
db.commit()
db.execute('VACUUM')
db.close()
print('%s: %d documents' % (os.path.relpath(TARGET, ROOT), len(rows)))
