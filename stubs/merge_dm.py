#!/usr/bin/env python3
# Stand-in for MergeDM.exe that PriteLor.RunMergeDM runs as "E:\C++\EHowNet\MergeDM.exe INI IN".
# It merges the records of the DM library output IN (a file, or each file of a folder) into
# Output.txt beside INI, in the same format, summing the report lines. The ini is not read; its
# path may use "\" as the separator, as the Windows names the caller passes do. Files are UTF-8.
import os
import re
import sys

from dm_lib import REPORT


def read_output(path, records, totals):
    record = []
    in_report = False
    with open(path, encoding="utf-8") as src:
        for line in src:
            line = line.rstrip("\r\n")
            if in_report:
                m = re.match(r"# of Line :(\d+)$", line) or re.match(r"# of Total format error: (\d+)$", line)
                if m:
                    totals[0 if line.startswith("# of Line") else 1] += int(m.group(1))
            elif re.match(r"={2,}$", line):
                in_report = True
            elif re.match(r"\d*$", line):
                if record:
                    records.append(record)
                record = []
            else:
                record.append(line)
    if record:
        records.append(record)


def main(args):
    if len(args) != 2:
        sys.exit("Usage: INI IN")
    ini, src = args
    cut = max(ini.rfind("/"), ini.rfind("\\"))
    output = ini[:cut + 1] + "Output.txt"
    files = [os.path.join(src, f) for f in sorted(os.listdir(src))] if os.path.isdir(src) else [src]
    records, totals = [], [0, 0]
    for path in files:
        if os.path.isfile(path):
            read_output(path, records, totals)
    with open(output, "w", encoding="utf-8") as out:
        for record in records:
            out.write("\n".join(record) + "\n\n")
        out.write(REPORT % tuple(totals))
    print("Merged %d records from %d files into %s" % (len(records), len(files), output))


if __name__ == "__main__":
    main(sys.argv[1:])
