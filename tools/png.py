# Writes a solid placeholder PNG: python3 tools/png.py OUT.png WIDTH HEIGHT RRGGBB [square|circle|up|down|diamond]
# The shape is filled with the colour on a transparent ground, so icons that the code tints still tell apart.
import struct, sys, zlib
out, w, h, rgb = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), bytes.fromhex(sys.argv[4])
shape = sys.argv[5] if len(sys.argv) > 5 else 'square'
def inside(x, y):
    u, v = (x + 0.5) / w, (y + 0.5) / h
    return {'square': True, 'circle': (u - .5) ** 2 + (v - .5) ** 2 <= .25, 'up': abs(u - .5) <= v / 2,
            'down': abs(u - .5) <= (1 - v) / 2, 'diamond': abs(u - .5) + abs(v - .5) <= .5}[shape]
raw = b''.join(b'\x00' + b''.join(rgb + (b'\xff' if inside(x, y) else b'\x00') for x in range(w)) for y in range(h))
def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
