#!/usr/bin/env python3
# Stand-in for the DM library executable DM_LIB_BIG5.exe that PriteLor.RunDM_Lib runs as
# "E:\C++\EHowNet\DM_LIB_BIG5.exe RULES IN OUT". It is not that library: it finds
# determinative-measure compounds as a run of digits or Chinese numerals and the character after it,
# and writes them in the record format that PriteLor.ReadDM_LibOutput reads. RULES is not read.
# Files are UTF-8. A numeral run with no character after it counts as a format error.
import re
import sys

NUMERALS = "0-9０-９零〇一二三四五六七八九十百千萬万億亿兩两幾几半"
DM = re.compile("([%s]+)(.?)" % NUMERALS)
# the report that ends an output, as PriteLor.ReadDM_LibOutput reads it (merge_dm.py writes it too)
REPORT = "==========\n# of Line :%d\n# of Total format error: %d\n"


def main(args):
    if len(args) != 3:
        sys.exit("Usage: RULES IN OUT")
    lines = errors = 0
    with open(args[1], encoding="utf-8-sig") as src, open(args[2], "w", encoding="utf-8") as out:
        for sentence in src:
            sentence = sentence.strip()
            if not sentence or sentence.isdigit():
                continue
            lines += 1
            for m in DM.finditer(sentence):
                number, measure = m.group(1), m.group(2)
                if not measure or measure.isspace():
                    errors += 1
                    continue
                out.write("%s\n%s%s\n%s\nquantity=%s,unit=%s\n\n" % (sentence, number, measure, measure, number, measure))
        out.write(REPORT % (lines, errors))
    print("%d lines, %d format errors" % (lines, errors))


if __name__ == "__main__":
    main(sys.argv[1:])
