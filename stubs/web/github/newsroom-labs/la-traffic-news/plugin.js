{
  "moduleId": "newsroom-labs/la-traffic-news",
  "type": "tomtom",
  "name": "TomTom incidents around the map",
  "uri": "tomtom"
}
