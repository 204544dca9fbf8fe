{
  "moduleId": "roadside-labs/vienna-ring-cams",
  "title": "Vienna ring",
  "subtitle": "Traffic cameras along the ring road",
  "lat": 48.2082,
  "lng": 16.3719,
  "zoom": 14
}
