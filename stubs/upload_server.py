"""Stand-in for the log upload server: saves each POST body into a folder and prints its path.
Usage: python3 stubs/upload_server.py [port] (default 8000; files go to ./uploads)."""
import os, sys, time
from http.server import BaseHTTPRequestHandler, HTTPServer

FOLDER = 'uploads'


class Upload(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        os.makedirs(FOLDER, exist_ok=True)
        path = os.path.join(FOLDER, '%d.zip' % time.time_ns())
        with open(path, 'wb') as f:
            f.write(body)
        print('saved', path, flush=True)
        self.send_response(200)
        self.end_headers()


HTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8000), Upload).serve_forever()
