[
  { "moduleId": "newsroom-labs/la-traffic-news" },
  { "moduleId": "newsroom-labs/la-weather-news" }
]
