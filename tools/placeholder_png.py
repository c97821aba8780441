#!/usr/bin/env python3
"""Writes a placeholder image: one solid rectangle of one colour.

  python3 tools/placeholder_png.py OUT.png RRGGBB [WIDTH HEIGHT]   (default 48x48; AARRGGBB for alpha)
"""
import struct, sys, zlib


def png(path, colour, width=48, height=48):
    argb = int(colour, 16) | (0 if len(colour) == 8 else 0xff000000)
    pixel = bytes([(argb >> 16) & 255, (argb >> 8) & 255, argb & 255, argb >> 24])
    rows = b''.join(b'\0' + pixel * width for _ in range(height))

    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    png(sys.argv[1], sys.argv[2], *map(int, sys.argv[3:5]))
