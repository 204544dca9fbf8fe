[
  {"type": "rss", "name": "City News", "uri": "https://feeds.informer.example/city.xml"},
  {"type": "rss", "name": "Rail Service", "uri": "https://feeds.informer.example/rail.atom"},
  {"type": "website", "name": "Roadworks", "uri": "https://pages.informer.example/roadworks.html",
   "startTrigger": "Current roadworks", "endTrigger": "End of roadworks", "startTag": "article", "endTag": "article"},
  {"type": "tomtom", "name": "TomTom incidents around the map", "uri": "tomtom"}
]
