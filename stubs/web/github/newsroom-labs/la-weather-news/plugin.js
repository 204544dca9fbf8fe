{
  "moduleId": "newsroom-labs/la-weather-news",
  "type": "rss",
  "name": "Weather warnings",
  "uri": "https://feeds.informer.example/weather.xml"
}
